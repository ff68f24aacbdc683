package com.welrevex.core.data.model.stremio

import com.google.gson.annotations.SerializedName as b_2

/**
 * metas may be null as well as empty, so check both before use.
 */
data class StremioSearchResponse(
  @field:b_2("query") val query: String? = null,
  @field:b_2("rank") val rank: Double? = null,
  @field:b_2("cacheMaxAge") val cacheMaxAge: Int? = null,
  @field:b_2("metas") val metas: List<StremioMovieMetadata>? = null,
)
