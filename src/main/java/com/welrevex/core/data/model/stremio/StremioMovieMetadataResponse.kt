/*
 * Gson wrapper holding one movie's metadata under key meta, null when absent.
 */
package com.welrevex.core.data.model.stremio

import com.google.gson.annotations.SerializedName

data class StremioMovieMetadataResponse(@field:SerializedName("meta") val meta: StremioMovieMetadata? = null)
