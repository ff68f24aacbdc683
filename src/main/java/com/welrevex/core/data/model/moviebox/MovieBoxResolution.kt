package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName as b_2

/**
 * One entry of a detector's resolutionList. Every field is nullable, so callers must handle any
 * missing value.
 */
data class MovieBoxResolution(
    @b_2("resourceLink") val resourceLink: String?,
    @b_2("resolution") val resolution: Int?,
    @b_2("codecName") val codecName: String?,
    @b_2("duration") val duration: Int?,
    @b_2("size") val size: String?,
    @b_2("se") val se: Int?,
    @b_2("ep") val ep: Int?,
    @b_2("extCaptions") val extCaptions: List<MovieBoxCaption>?
)
