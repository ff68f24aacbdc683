package com.welrevex.core.data.model.stremio

import b2.b_2

/**
 * meta defaults to null, so callers must handle a response carrying no metadata.
 */
data class StremioMovieMetadataResponse(@field:b_2("meta") val meta: StremioMovieMetadata? = null)
