package com.welrevex.core.data.model.movieblast

import com.google.gson.annotations.SerializedName as b_2

/**
 * All four fields are nullable, so check link for null before using an entry.
 */
data class MovieBlastVideo(
    @b_2("link") val link: String?,
    @b_2("server") val server: String?,
    @b_2("lang") val lang: String?,
    @b_2("quality") val quality: String?
)
