package com.welrevex.core.data.model.anime

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every level has a nullable type defaulting to null, so callers must null-check data, Page and
 * media before reading items.
 */
data class AnimeListResponse(
    @field:b_2("data") val data: GraphQLData? = null
) {
    data class GraphQLData(
        @field:b_2("Page") val page: PageData? = null
    )

    data class PageData(
        @field:b_2("media") val media: List<AnimeItem>? = null,
        @field:b_2("pageInfo") val pageInfo: PageInfo? = null
    )

    data class PageInfo(
        @field:b_2("total") val total: Int? = null,
        @field:b_2("currentPage") val currentPage: Int? = null,
        @field:b_2("hasNextPage") val hasNextPage: Boolean? = null
    )

    data class AnimeItem(
        @field:b_2("id") val id: String? = null,
        @field:b_2("title") val titleObj: Title? = null,
        @field:b_2("description") val description: String? = null,
        @field:b_2("coverImage") val coverImage: CoverImage? = null,
        @field:b_2("bannerImage") val bannerImage: String? = null,
        @field:b_2("genres") val genres: List<String>? = null,
        @field:b_2("episodes") val episodes: Int? = null,
        @field:b_2("meanScore") val rating: Double? = null
    ) {
        /**
         * Prefers the English title, then romaji, then native; returns null only when all three
         * are missing.
         */
        fun getTitle(): String? = titleObj?.english ?: titleObj?.romaji ?: titleObj?.native
        /**
         * Only the large cover is read, so a missing coverImage yields null.
         */
        fun getPosterImage(): String? = coverImage?.large
    }

    data class Title(
        @field:b_2("romaji") val romaji: String? = null,
        @field:b_2("english") val english: String? = null,
        @field:b_2("native") val native: String? = null
    )

    data class CoverImage(
        @field:b_2("large") val large: String? = null
    )
}
