package com.welrevex.core.data.model.stremio

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every score is nullable; trakt is typed Int while the others are Double.
 */
data class StremioPopularities(
  @field:b_2("moviedb") val moviedb: Double? = null,
  @field:b_2("stremio") val stremio: Double? = null,
  @field:b_2("trakt") val trakt: Int? = null,
  @field:b_2("stremio_lib") val stremioLib: Double? = null,
)
