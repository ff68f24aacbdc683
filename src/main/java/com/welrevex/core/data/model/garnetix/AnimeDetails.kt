package com.welrevex.core.data.model.garnetix

import com.google.gson.annotations.SerializedName as b_2

data class AnimeDetails(
    @b_2("content_id") val contentId: String? = null,
    @b_2("content_title") val contentTitle: String? = null,
    @b_2("content_title_en") val contentTitleEn: String? = null,
    @b_2("data_type") val dataType: String? = null,
    @b_2("is_movie") val isMovie: Boolean? = null,
    @b_2("subtitle_support") val subtitleSupport: Boolean? = null,
    @b_2("total_episodes") val totalEpisodes: Int? = null,
    @b_2("previous_season") val previousSeason: String? = null,
    @b_2("next_season") val nextSeason: String? = null,
    @b_2("mal_id") val malId: Int? = null,
    @b_2("mal_data") val malData: MalData? = null,
    @b_2("available") val available: Boolean? = null,
    @b_2("date_added") val dateAdded: Long? = null
) {
    // Convenience properties
    val animeId: String get() = contentId ?: ""
    /**
     * Prefers the English title, then the original one. Only null falls through, so an empty
     * English title is shown as empty.
     */
    val displayTitle: String get() = contentTitleEn ?: contentTitle ?: "Unknown Title"
    val synopsis: String get() = malData?.synopsis ?: ""
    val score: Double? get() = malData?.meanScore
    val animeStatus: String get() = malData?.status ?: ""
    /**
     * Missing malData or genres gives an empty list, never null.
     */
    val genresList: List<String> get() = malData?.genres?.map { it.name } ?: emptyList()
    val studiosList: List<String> get() = malData?.studios?.map { it.name } ?: emptyList()
    /**
     * Built from animeId, so a null contentId yields a URL with an empty id segment.
     */
    val imageUrl: String get() = "https://api.garnetix.xyz/v4/image/210x300/$animeId"
}
