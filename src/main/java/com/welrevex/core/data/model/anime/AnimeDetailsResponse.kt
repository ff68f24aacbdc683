/*
 * Maps a GraphQL JSON response for a single media entry onto nested Kotlin data classes through
 * Gson's SerializedName annotations. The root wraps data, which wraps Media, so callers reach the
 * details through data?.media. Every property is nullable with a null default, so absent or null
 * JSON fields leave nulls, and consumers must check for null at each level. Connection-style lists
 * come either as nodes (plain items) or as edges (an item plus a per-link value such as role or
 * relationType). AnimeDetails adds two computed properties that choose one display title and one
 * poster URL.
 */
package com.welrevex.core.data.model.anime

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter here and in the nested classes has a default, so Kotlin on the JVM
 * also generates a no-argument constructor that Gson can use when it builds instances.
 */
data class AnimeDetailsResponse(
    @SerializedName("data") val data: GraphQLData? = null
) {
    data class GraphQLData(
        @SerializedName("Media") val media: AnimeDetails? = null
    )
    
    /**
     * The JSON key title binds to titleObj, which leaves the name title free for the computed
     * fallback getter below.
     */
    data class AnimeDetails(
        @SerializedName("id") val id: String? = null,
        @SerializedName("title") val titleObj: Title? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("coverImage") val coverImage: CoverImage? = null,
        @SerializedName("bannerImage") val bannerImage: String? = null,
        @SerializedName("genres") val genres: List<String>? = null,
        @SerializedName("episodes") val episodes: Int? = null,
        @SerializedName("duration") val duration: Int? = null,
        @SerializedName("meanScore") val meanScore: Double? = null,
        @SerializedName("averageScore") val averageScore: Double? = null,
        @SerializedName("popularity") val popularity: Int? = null,
        @SerializedName("status") val status: String? = null,
        @SerializedName("season") val season: String? = null,
        @SerializedName("seasonYear") val seasonYear: Int? = null,
        @SerializedName("format") val format: String? = null,
        @SerializedName("source") val source: String? = null,
        @SerializedName("startDate") val startDate: Date? = null,
        @SerializedName("endDate") val endDate: Date? = null,
        @SerializedName("studios") val studios: Studios? = null,
        @SerializedName("nextAiringEpisode") val nextAiringEpisode: NextAiringEpisode? = null,
        @SerializedName("tags") val tags: List<Tag>? = null,
        @SerializedName("trailer") val trailer: Trailer? = null,
        @SerializedName("externalLinks") val externalLinks: List<ExternalLink>? = null,
        @SerializedName("relations") val relations: Relations? = null,
        @SerializedName("recommendations") val recommendations: Recommendations? = null,
        @SerializedName("characters") val characters: Characters? = null,
        @SerializedName("staff") val staff: Staff? = null
    ) {
        // Prefers the English title, then romaji, then native.
        val title: String?
            get() = titleObj?.english ?: titleObj?.romaji ?: titleObj?.native
        // Reads only the large cover URL, so extraLarge is parsed but never used here, and a
        // missing coverImage gives null.
        val posterImage: String?
            get() = coverImage?.large
    }

    data class Title(
        @SerializedName("romaji") val romaji: String? = null,
        @SerializedName("english") val english: String? = null,
        @SerializedName("native") val native: String? = null
    )

    data class CoverImage(
        @SerializedName("large") val large: String? = null,
        @SerializedName("extraLarge") val extraLarge: String? = null
    )

    data class Date(
        @SerializedName("year") val year: Int? = null,
        @SerializedName("month") val month: Int? = null,
        @SerializedName("day") val day: Int? = null
    ) {
        /**
         * Builds year-MM-DD only when both month and day are present, and otherwise returns the
         * year alone. For example, 2021, 4, 9 gives "2021-04-09", while 2021, 4, null gives
         * "2021". With no year, any month and day are ignored and the result is an empty string.
         */
        override fun toString(): String {
            if (year == null) return ""
            return if (month != null && day != null) {
                "$year-${month.toString().padStart(2, '0')}-${day.toString().padStart(2, '0')}"
            } else {
                "$year"
            }
        }
    }

    /**
     * Studios are reached through studios?.nodes, and each Studio carries its own nullable id and
     * name.
     */
    data class Studios(
        @SerializedName("nodes") val nodes: List<Studio>? = null
    )

    data class Studio(
        @SerializedName("id") val id: Int? = null,
        @SerializedName("name") val name: String? = null
    )

    /**
     * Both time fields are read as Long, and nothing in this class converts or interprets them.
     */
    data class NextAiringEpisode(
        @SerializedName("airingAt") val airingAt: Long? = null,
        @SerializedName("timeUntilAiring") val timeUntilAiring: Long? = null,
        @SerializedName("episode") val episode: Int? = null
    )

    /**
     * Tags arrive as a flat list with no nodes or edges wrapper, unlike studios, relations and
     * characters.
     */
    data class Tag(
        @SerializedName("id") val id: Int? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("rank") val rank: Int? = null
    )

    data class Trailer(
        @SerializedName("id") val id: String? = null,
        @SerializedName("site") val site: String? = null,
        @SerializedName("thumbnail") val thumbnail: String? = null
    )

    data class ExternalLink(
        @SerializedName("id") val id: Int? = null,
        @SerializedName("url") val url: String? = null,
        @SerializedName("site") val site: String? = null
    )

    data class Relations(
        @SerializedName("edges") val edges: List<RelationEdge>? = null
    )

    /**
     * Each edge pairs a relation label with the related entry and reuses
     * AnimeListResponse.AnimeItem instead of a nested type, so any change to that class also
     * changes how relation nodes deserialize.
     */
    data class RelationEdge(
        @SerializedName("relationType") val relationType: String? = null,
        @SerializedName("node") val node: AnimeListResponse.AnimeItem? = null
    )

    data class Recommendations(
        @SerializedName("nodes") val nodes: List<RecommendationNode>? = null
    )

    /**
     * Reuses AnimeListResponse.AnimeItem in the same way for the recommended entry, next to an
     * integer rating held on the link.
     */
    data class RecommendationNode(
        @SerializedName("mediaRecommendation") val mediaRecommendation: AnimeListResponse.AnimeItem? = null,
        @SerializedName("rating") val rating: Int? = null
    )

    data class Characters(
        @SerializedName("edges") val edges: List<CharacterEdge>? = null
    )

    /**
     * The role is stored on the link between this media and the character, not on Character
     * itself.
     */
    data class CharacterEdge(
        @SerializedName("role") val role: String? = null,
        @SerializedName("node") val node: Character? = null
    )

    data class Character(
        @SerializedName("id") val id: Int? = null,
        @SerializedName("name") val name: Name? = null,
        @SerializedName("image") val image: Image? = null
    )

    /**
     * Shared by Character and StaffMember, so renaming or adding a field here affects both.
     */
    data class Name(
        @SerializedName("full") val full: String? = null
    )

    /**
     * Also shared by Character and StaffMember, and only the large image URL is read.
     */
    data class Image(
        @SerializedName("large") val large: String? = null
    )

    data class Staff(
        @SerializedName("edges") val edges: List<StaffEdge>? = null
    )

    /**
     * Mirrors CharacterEdge: the staff member's role is held on the edge, not on StaffMember.
     */
    data class StaffEdge(
        @SerializedName("role") val role: String? = null,
        @SerializedName("node") val node: StaffMember? = null
    )

    data class StaffMember(
        @SerializedName("id") val id: Int? = null,
        @SerializedName("name") val name: Name? = null,
        @SerializedName("image") val image: Image? = null
    )
}
