package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both code and data are nullable; check data before reading the subject.
 */
data class MovieBoxDetailResponse(
    @b_2("code") val code: Int?,
    @b_2("data") val data: MovieBoxSubject?
)
