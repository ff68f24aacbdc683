package com.welrevex.core.data.model.stremio

import com.google.gson.annotations.SerializedName as b_2

/**
 * meta defaults to null, so callers must handle a response carrying no metadata.
 */
data class StremioMovieMetadataResponse(@field:b_2("meta") val meta: StremioMovieMetadata? = null)
