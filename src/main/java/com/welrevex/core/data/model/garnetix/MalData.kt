/*
 * Gson model of anime details: synopsis, mean score, status, rating and nested genres, studios and
 * broadcast, each null when absent.
 */
package com.welrevex.core.data.model.garnetix

import com.google.gson.annotations.SerializedName

data class MalData(
    @SerializedName("synopsis") val synopsis: String? = null,
    @SerializedName("mean_score") val meanScore: Double? = null,
    @SerializedName("genres") val genres: List<Genre>? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("broadcast") val broadcast: Broadcast? = null,
    @SerializedName("rating") val rating: String? = null,
    @SerializedName("studios") val studios: List<Studio>? = null
)
