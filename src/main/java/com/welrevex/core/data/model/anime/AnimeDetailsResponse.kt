package com.welrevex.core.data.model.anime

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field here and in the nested classes is nullable with a null default, so callers must
 * null-check at each level, as in data?.media?.title.
 */
data class AnimeDetailsResponse(
    @b_2("data") val data: GraphQLData? = null
) {
    data class GraphQLData(
        @b_2("Media") val media: AnimeDetails? = null
    )
    
    /**
     * The "title" key maps to titleObj. The title and posterImage getters below have no backing
     * field and are recomputed on each access.
     */
    data class AnimeDetails(
        @b_2("id") val id: String? = null,
        @b_2("title") val titleObj: Title? = null,
        @b_2("description") val description: String? = null,
        @b_2("coverImage") val coverImage: CoverImage? = null,
        @b_2("bannerImage") val bannerImage: String? = null,
        @b_2("genres") val genres: List<String>? = null,
        @b_2("episodes") val episodes: Int? = null,
        @b_2("duration") val duration: Int? = null,
        @b_2("meanScore") val meanScore: Double? = null,
        @b_2("averageScore") val averageScore: Double? = null,
        @b_2("popularity") val popularity: Int? = null,
        @b_2("status") val status: String? = null,
        @b_2("season") val season: String? = null,
        @b_2("seasonYear") val seasonYear: Int? = null,
        @b_2("format") val format: String? = null,
        @b_2("source") val source: String? = null,
        @b_2("startDate") val startDate: Date? = null,
        @b_2("endDate") val endDate: Date? = null,
        @b_2("studios") val studios: Studios? = null,
        @b_2("nextAiringEpisode") val nextAiringEpisode: NextAiringEpisode? = null,
        @b_2("tags") val tags: List<Tag>? = null,
        @b_2("trailer") val trailer: Trailer? = null,
        @b_2("externalLinks") val externalLinks: List<ExternalLink>? = null,
        @b_2("relations") val relations: Relations? = null,
        @b_2("recommendations") val recommendations: Recommendations? = null,
        @b_2("characters") val characters: Characters? = null,
        @b_2("staff") val staff: Staff? = null
    ) {
        // Prefers the English title, then romaji, then native.
        val title: String?
            get() = titleObj?.english ?: titleObj?.romaji ?: titleObj?.native
        // Reads only coverImage.large. It is null when large is absent, even if extraLarge is
        // present.
        val posterImage: String?
            get() = coverImage?.large
    }

    data class Title(
        @b_2("romaji") val romaji: String? = null,
        @b_2("english") val english: String? = null,
        @b_2("native") val native: String? = null
    )

    data class CoverImage(
        @b_2("large") val large: String? = null,
        @b_2("extraLarge") val extraLarge: String? = null
    )

    data class Date(
        @b_2("year") val year: Int? = null,
        @b_2("month") val month: Int? = null,
        @b_2("day") val day: Int? = null
    ) {
        override fun toString(): String {
            // Without a year the date renders as an empty string, whatever month and day hold.
            if (year == null) return ""
            // Month and day are used only as a pair. A year with just a month, or just a day,
            // renders as the year alone, such as "2021".
            return if (month != null && day != null) {
                "$year-${month.toString().padStart(2, '0')}-${day.toString().padStart(2, '0')}"
            } else {
                "$year"
            }
        }
    }

    data class Studios(
        @b_2("nodes") val nodes: List<Studio>? = null
    )

    data class Studio(
        @b_2("id") val id: Int? = null,
        @b_2("name") val name: String? = null
    )

    data class NextAiringEpisode(
        @b_2("airingAt") val airingAt: Long? = null,
        @b_2("timeUntilAiring") val timeUntilAiring: Long? = null,
        @b_2("episode") val episode: Int? = null
    )

    data class Tag(
        @b_2("id") val id: Int? = null,
        @b_2("name") val name: String? = null,
        @b_2("rank") val rank: Int? = null
    )

    data class Trailer(
        @b_2("id") val id: String? = null,
        @b_2("site") val site: String? = null,
        @b_2("thumbnail") val thumbnail: String? = null
    )

    data class ExternalLink(
        @b_2("id") val id: Int? = null,
        @b_2("url") val url: String? = null,
        @b_2("site") val site: String? = null
    )

    data class Relations(
        @b_2("edges") val edges: List<RelationEdge>? = null
    )

    /**
     * The node reuses the list item shape from AnimeListResponse, so related entries carry the
     * same fields as list results.
     */
    data class RelationEdge(
        @b_2("relationType") val relationType: String? = null,
        @b_2("node") val node: AnimeListResponse.AnimeItem? = null
    )

    data class Recommendations(
        @b_2("nodes") val nodes: List<RecommendationNode>? = null
    )

    /**
     * Recommended entries also use the list item shape. Rating is kept separate from the
     * recommended item.
     */
    data class RecommendationNode(
        @b_2("mediaRecommendation") val mediaRecommendation: AnimeListResponse.AnimeItem? = null,
        @b_2("rating") val rating: Int? = null
    )

    data class Characters(
        @b_2("edges") val edges: List<CharacterEdge>? = null
    )

    /**
     * Role sits on the edge rather than the node, so one character can appear with different roles
     * across edges.
     */
    data class CharacterEdge(
        @b_2("role") val role: String? = null,
        @b_2("node") val node: Character? = null
    )

    data class Character(
        @b_2("id") val id: Int? = null,
        @b_2("name") val name: Name? = null,
        @b_2("image") val image: Image? = null
    )

    data class Name(
        @b_2("full") val full: String? = null
    )

    data class Image(
        @b_2("large") val large: String? = null
    )

    data class Staff(
        @b_2("edges") val edges: List<StaffEdge>? = null
    )

    data class StaffEdge(
        @b_2("role") val role: String? = null,
        @b_2("node") val node: StaffMember? = null
    )

    data class StaffMember(
        @b_2("id") val id: Int? = null,
        @b_2("name") val name: Name? = null,
        @b_2("image") val image: Image? = null
    )
}
