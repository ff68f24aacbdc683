/*
 * Top-level resource reply: a numeric code beside the data block that holds the item list.
 */
package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName

data class MovieBoxResourceResponse(
    @SerializedName("code") val code: Int?,
    @SerializedName("data") val data: MovieBoxResourceData?
)
