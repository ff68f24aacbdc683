package com.welrevex.core.data.model.movieblast

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields are nullable. A missing search list is null, not empty.
 */
data class MovieBlastSearchResponse(
    @b_2("status") val status: Boolean?,
    @b_2("search") val search: List<MovieBlastItem>?
)
