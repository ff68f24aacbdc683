/*
 * Gson reads a cover object that holds only a nullable url string.
 */
package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName

data class MovieBoxCover(
    @SerializedName("url") val url: String?
)
