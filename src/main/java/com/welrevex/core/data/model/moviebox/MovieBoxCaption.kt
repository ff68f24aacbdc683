package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName as b_2

/**
 * Annotation keys match the field names lanName and lanCode exactly; all fields nullable.
 */
data class MovieBoxCaption(
    @b_2("url") val url: String?,
    @b_2("lanName") val lanName: String?,
    @b_2("lanCode") val lanCode: String?
)
