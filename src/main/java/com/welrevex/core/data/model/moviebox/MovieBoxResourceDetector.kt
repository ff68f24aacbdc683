package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName as b_2

/**
 * resolutionList and extCaptions are nullable, so null must be handled separately from an empty
 * list.
 */
data class MovieBoxResourceDetector(
    @b_2("source") val source: String?,
    @b_2("downloadUrl") val downloadUrl: String?,
    @b_2("subjectId") val subjectId: String?,
    @b_2("codecName") val codecName: String?,
    @b_2("resolutionList") val resolutionList: List<MovieBoxResolution>?,
    @b_2("extCaptions") val extCaptions: List<MovieBoxCaption>?
)
