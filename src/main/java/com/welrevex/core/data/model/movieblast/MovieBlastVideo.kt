/*
 * Gson fills one video entry from JSON, where link, server, lang and quality are all nullable
 * strings.
 */
package com.welrevex.core.data.model.movieblast

import com.google.gson.annotations.SerializedName

data class MovieBlastVideo(
    @SerializedName("link") val link: String?,
    @SerializedName("server") val server: String?,
    @SerializedName("lang") val lang: String?,
    @SerializedName("quality") val quality: String?
)
