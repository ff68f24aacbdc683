package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName as b_2

/**
 * Same code-plus-data shape as the detail and ranking responses; both fields nullable.
 */
data class MovieBoxPlayInfoResponse(
    @b_2("code") val code: Int?,
    @b_2("data") val data: MovieBoxPlayInfoData?
)
