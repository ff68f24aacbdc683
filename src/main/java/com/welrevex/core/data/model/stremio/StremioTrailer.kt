/*
 * Gson model of one trailer entry, with nullable source and type strings.
 */
package com.welrevex.core.data.model.stremio

import com.google.gson.annotations.SerializedName

data class StremioTrailer(
  @field:SerializedName("source") val source: String? = null,
  @field:SerializedName("type") val type: String? = null,
)
