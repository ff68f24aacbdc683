/*
 * Gson fills imdbId from the JSON imdb_id key; null when absent.
 */
package com.welrevex.core.data.model.tv

import com.google.gson.annotations.SerializedName

data class ExternalIds(
    @SerializedName("imdb_id")
    val imdbId: String? = null
)
