/*
 * Gson model for a paged GraphQL media response, nested as data, then Page, then a media list plus
 * pageInfo. Every field is nullable and defaults to null, so a key missing from the JSON leaves
 * null rather than failing, and callers must null-check at each level. AnimeItem's accessors turn
 * the nested title and cover objects into single display strings.
 */
package com.welrevex.core.data.model.anime

import com.google.gson.annotations.SerializedName

data class AnimeListResponse(
    @field:SerializedName("data") val data: GraphQLData? = null
) {
    data class GraphQLData(
        @field:SerializedName("Page") val page: PageData? = null
    )

    data class PageData(
        @field:SerializedName("media") val media: List<AnimeItem>? = null,
        @field:SerializedName("pageInfo") val pageInfo: PageInfo? = null
    )

    /**
     * Each flag may be null, so callers must decide how to treat an unknown hasNextPage.
     */
    data class PageInfo(
        @field:SerializedName("total") val total: Int? = null,
        @field:SerializedName("currentPage") val currentPage: Int? = null,
        @field:SerializedName("hasNextPage") val hasNextPage: Boolean? = null
    )

    /**
     * The JSON key meanScore is read into the property named rating.
     */
    data class AnimeItem(
        @field:SerializedName("id") val id: String? = null,
        @field:SerializedName("title") val titleObj: Title? = null,
        @field:SerializedName("description") val description: String? = null,
        @field:SerializedName("coverImage") val coverImage: CoverImage? = null,
        @field:SerializedName("bannerImage") val bannerImage: String? = null,
        @field:SerializedName("genres") val genres: List<String>? = null,
        @field:SerializedName("episodes") val episodes: Int? = null,
        @field:SerializedName("meanScore") val rating: Double? = null
    ) {
        /**
         * Picks the first non-null title in the order english, romaji, native; for example,
         * english null and romaji "Foo" gives "Foo". Returns null if titleObj is missing or all
         * three are null.
         */
        fun getTitle(): String? = titleObj?.english ?: titleObj?.romaji ?: titleObj?.native
        /**
         * Only the large cover size is mapped, so this is null whenever coverImage or its large
         * URL is absent.
         */
        fun getPosterImage(): String? = coverImage?.large
    }

    data class Title(
        @field:SerializedName("romaji") val romaji: String? = null,
        @field:SerializedName("english") val english: String? = null,
        @field:SerializedName("native") val native: String? = null
    )

    data class CoverImage(
        @field:SerializedName("large") val large: String? = null
    )
}
