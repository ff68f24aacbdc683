/*
 * Decodes one resolution entry through Gson: a link with its resolution, codec, duration, size and
 * captions.
 */
package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a JSON key missing from the payload decodes as null.
 */
data class MovieBoxResolution(
    @SerializedName("resourceLink") val resourceLink: String?,
    @SerializedName("resolution") val resolution: Int?,
    @SerializedName("codecName") val codecName: String?,
    @SerializedName("duration") val duration: Int?,
    @SerializedName("size") val size: String?,
    @SerializedName("se") val se: Int?,
    @SerializedName("ep") val ep: Int?,
    @SerializedName("extCaptions") val extCaptions: List<MovieBoxCaption>?
)
