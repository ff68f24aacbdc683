/*
 * Wraps a detail reply, pairing a numeric code with one MovieBoxSubject under data.
 */
package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName

data class MovieBoxDetailResponse(
    @SerializedName("code") val code: Int?,
    @SerializedName("data") val data: MovieBoxSubject?
)
