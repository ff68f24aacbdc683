/*
 * Holds one content entry's details as mapped by Gson. Every field is nullable, so keys missing
 * from the JSON stay null. The computed properties turn those nulls, including the nested malData
 * ones, into display defaults.
 */
package com.welrevex.core.data.model.garnetix

import com.google.gson.annotations.SerializedName

data class AnimeDetails(
    @SerializedName("content_id") val contentId: String? = null,
    @SerializedName("content_title") val contentTitle: String? = null,
    @SerializedName("content_title_en") val contentTitleEn: String? = null,
    @SerializedName("data_type") val dataType: String? = null,
    @SerializedName("is_movie") val isMovie: Boolean? = null,
    @SerializedName("subtitle_support") val subtitleSupport: Boolean? = null,
    @SerializedName("total_episodes") val totalEpisodes: Int? = null,
    @SerializedName("previous_season") val previousSeason: String? = null,
    @SerializedName("next_season") val nextSeason: String? = null,
    @SerializedName("mal_id") val malId: Int? = null,
    @SerializedName("mal_data") val malData: MalData? = null,
    @SerializedName("available") val available: Boolean? = null,
    @SerializedName("date_added") val dateAdded: Long? = null
) {
    // Convenience properties
    val animeId: String get() = contentId ?: ""
    /**
     * Prefers the English title, then the original title. The placeholder appears only when both
     * are null.
     */
    val displayTitle: String get() = contentTitleEn ?: contentTitle ?: "Unknown Title"
    val synopsis: String get() = malData?.synopsis ?: ""
    /**
     * Unlike its neighbours, this stays null instead of defaulting, so callers can tell a missing
     * score from zero.
     */
    val score: Double? get() = malData?.meanScore
    val animeStatus: String get() = malData?.status ?: ""
    /**
     * Yields an empty list when malData is null or when it has no genres, and keeps the genre
     * order.
     */
    val genresList: List<String> get() = malData?.genres?.map { it.name } ?: emptyList()
    val studiosList: List<String> get() = malData?.studios?.map { it.name } ?: emptyList()
    /**
     * Ignores any image field and always builds the path from animeId with a fixed size segment.
     */
    val imageUrl: String get() = "https://api.garnetix.xyz/v4/image/210x300/$animeId"
}
