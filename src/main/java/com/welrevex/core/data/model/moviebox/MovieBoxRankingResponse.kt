package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName as b_2

/**
 * Nullable code and data, like the other responses; check data for null first.
 */
data class MovieBoxRankingResponse(
    @b_2("code") val code: Int?,
    @b_2("data") val data: MovieBoxRankingData?
)
