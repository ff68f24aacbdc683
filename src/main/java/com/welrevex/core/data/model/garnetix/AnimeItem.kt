package com.welrevex.core.data.model.garnetix

import com.google.gson.annotations.SerializedName as b_2

data class AnimeItem(
    @b_2("content_id") val id: String,
    @b_2("content_title") val title: String,
    @b_2("content_title_en") val titleEn: String? = null,
    @b_2("total_episodes") val totalEpisodes: Int? = null,
    @b_2("date_added") val dateAdded: Long? = null,
    @b_2("description") val description: String? = null,
    @b_2("poster") val poster: String? = null,
    @b_2("backdrop") val backdrop: String? = null,
    @b_2("year") val year: Int? = null,
    @b_2("rating") val rating: Double? = null
) {
    /**
     * Falls back to the required original title, so this is never null.
     */
    val displayTitle: String
        get() = titleEn ?: title
    
    /**
     * A non-null poster is returned unchanged and size is ignored. Size only shapes the fallback
     * URL.
     */
    fun getThumbnailUrl(size: String = "210x300"): String {
        return poster ?: "https://api.garnetix.xyz/v4/image/$size/$id"
    }
}
