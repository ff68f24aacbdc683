/*
 * Gson reads one dub entry: a subject id, a language name and code, and a nullable original flag.
 */
package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName

data class MovieBoxDub(
    @SerializedName("subjectId") val subjectId: String?,
    @SerializedName("lanName") val lanName: String?,
    @SerializedName("lanCode") val lanCode: String?,
    @SerializedName("original") val original: Boolean?
)
