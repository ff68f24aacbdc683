package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName as b_2

/**
 * original is a nullable Boolean, so null and false are different states here.
 */
data class MovieBoxDub(
    @b_2("subjectId") val subjectId: String?,
    @b_2("lanName") val lanName: String?,
    @b_2("lanCode") val lanCode: String?,
    @b_2("original") val original: Boolean?
)
