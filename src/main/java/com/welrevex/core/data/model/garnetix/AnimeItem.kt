/*
 * Maps one entry of a content list. Gson can still leave id and title null when their keys are
 * absent, despite their non-null types.
 */
package com.welrevex.core.data.model.garnetix

import com.google.gson.annotations.SerializedName

data class AnimeItem(
    @SerializedName("content_id") val id: String,
    @SerializedName("content_title") val title: String,
    @SerializedName("content_title_en") val titleEn: String? = null,
    @SerializedName("total_episodes") val totalEpisodes: Int? = null,
    @SerializedName("date_added") val dateAdded: Long? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("poster") val poster: String? = null,
    @SerializedName("backdrop") val backdrop: String? = null,
    @SerializedName("year") val year: Int? = null,
    @SerializedName("rating") val rating: Double? = null
) {
    val displayTitle: String
        get() = titleEn ?: title
    
    /**
     * Returns the response's poster whenever it is set, so size only matters when poster is null.
     * With size "100x150" and a poster present, that poster is returned unchanged.
     */
    fun getThumbnailUrl(size: String = "210x300"): String {
        return poster ?: "https://api.garnetix.xyz/v4/image/$size/$id"
    }
}
