package com.welrevex.core.data.model.stremio

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields may be null; nothing here requires a source or type.
 */
data class StremioTrailer(
  @field:b_2("source") val source: String? = null,
  @field:b_2("type") val type: String? = null,
)
