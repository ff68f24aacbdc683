package com.welrevex.core.data.model.stremio

import com.google.gson.annotations.SerializedName as b_2

/**
 * title and ytId may each be null, so neither is guaranteed present.
 */
data class StremioTrailerStream(
  @field:b_2("title") val title: String? = null,
  @field:b_2("ytId") val ytId: String? = null,
)
