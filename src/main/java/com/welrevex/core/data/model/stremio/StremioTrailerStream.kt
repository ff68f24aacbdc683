/*
 * Gson model of a trailer stream: a title and a ytId, both nullable.
 */
package com.welrevex.core.data.model.stremio

import com.google.gson.annotations.SerializedName

data class StremioTrailerStream(
  @field:SerializedName("title") val title: String? = null,
  @field:SerializedName("ytId") val ytId: String? = null,
)
