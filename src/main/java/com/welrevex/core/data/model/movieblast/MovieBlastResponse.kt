/*
 * Gson model for one page of titles, with currentPage and lastPage giving the paging position
 * beside total and status.
 */
package com.welrevex.core.data.model.movieblast

import com.google.gson.annotations.SerializedName

data class MovieBlastResponse(
    @SerializedName("current_page") val currentPage: Int?,
    @SerializedName("data") val data: List<MovieBlastItem>?,
    @SerializedName("last_page") val lastPage: Int?,
    @SerializedName("total") val total: Int?,
    @SerializedName("status") val status: Boolean?
)
