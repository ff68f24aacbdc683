package com.welrevex.core.data.model.tv

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Maps only the imdb_id key; imdbId defaults to null, so check before use.
 */
data class ExternalIds(
    @JsonName("imdb_id")
    val imdbId: String? = null
)
