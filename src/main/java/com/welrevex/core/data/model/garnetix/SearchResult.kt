/*
 * Gson model of one search hit: content id, default title and English title, all optional.
 */
package com.welrevex.core.data.model.garnetix

import com.google.gson.annotations.SerializedName

data class SearchResult(
    @SerializedName("content_id") val contentId: String? = null,
    @SerializedName("content_title") val contentTitle: String? = null,
    @SerializedName("content_title_en") val contentTitleEn: String? = null
)
