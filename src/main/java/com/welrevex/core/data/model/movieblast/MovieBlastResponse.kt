package com.welrevex.core.data.model.movieblast

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable, so paging checks must handle null pages first.
 */
data class MovieBlastResponse(
    @b_2("current_page") val currentPage: Int?,
    @b_2("data") val data: List<MovieBlastItem>?,
    @b_2("last_page") val lastPage: Int?,
    @b_2("total") val total: Int?,
    @b_2("status") val status: Boolean?
)
