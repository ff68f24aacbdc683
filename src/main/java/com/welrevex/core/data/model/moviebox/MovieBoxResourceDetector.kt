/*
 * Describes a detected resource as Gson decodes it: its source, download URL, subject id and
 * codec, plus a list of per-resolution entries and a caption list.
 */
package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName

data class MovieBoxResourceDetector(
    @SerializedName("source") val source: String?,
    @SerializedName("downloadUrl") val downloadUrl: String?,
    @SerializedName("subjectId") val subjectId: String?,
    @SerializedName("codecName") val codecName: String?,
    @SerializedName("resolutionList") val resolutionList: List<MovieBoxResolution>?,
    @SerializedName("extCaptions") val extCaptions: List<MovieBoxCaption>?
)
