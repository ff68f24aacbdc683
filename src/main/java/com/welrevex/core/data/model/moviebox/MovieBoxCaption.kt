/*
 * Gson reads one caption entry: a url plus a language name and code, each nullable.
 */
package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName

data class MovieBoxCaption(
    @SerializedName("url") val url: String?,
    @SerializedName("lanName") val lanName: String?,
    @SerializedName("lanCode") val lanCode: String?
)
