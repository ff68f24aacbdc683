package com.welrevex.core.data.model.tv

import json.JsonName

/**
 * Maps only the imdb_id key; imdbId defaults to null, so check before use.
 */
data class ExternalIds(
    @JsonName("imdb_id")
    val imdbId: String? = null
)
