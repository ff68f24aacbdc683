/*
 * Gson model of a search reply: the query, its rank, a cacheMaxAge value and the matching
 * metadata.
 */
package com.welrevex.core.data.model.stremio

import com.google.gson.annotations.SerializedName

data class StremioSearchResponse(
  @field:SerializedName("query") val query: String? = null,
  @field:SerializedName("rank") val rank: Double? = null,
  @field:SerializedName("cacheMaxAge") val cacheMaxAge: Int? = null,
  @field:SerializedName("metas") val metas: List<StremioMovieMetadata>? = null,
)
