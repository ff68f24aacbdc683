package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName as b_2

/**
 * Holds just one url, which is nullable and must be checked before use.
 */
data class MovieBoxCover(
    @b_2("url") val url: String?
)
