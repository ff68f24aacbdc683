/*
 * Gson model of popularity scores keyed by source, each nullable and null when missing.
 */
package com.welrevex.core.data.model.stremio

import com.google.gson.annotations.SerializedName

data class StremioPopularities(
  @field:SerializedName("moviedb") val moviedb: Double? = null,
  @field:SerializedName("stremio") val stremio: Double? = null,
  @field:SerializedName("trakt") val trakt: Int? = null,
  @field:SerializedName("stremio_lib") val stremioLib: Double? = null,
)
