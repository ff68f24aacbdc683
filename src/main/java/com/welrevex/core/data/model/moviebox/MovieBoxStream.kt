/*
 * Describes one stream entry parsed by Gson. The url, format, resolutions, signCookie and id
 * fields all arrive as nullable strings, so callers must null-check each one before use.
 */
package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName

data class MovieBoxStream(
    @SerializedName("url") val url: String?,
    @SerializedName("format") val format: String?,
    @SerializedName("resolutions") val resolutions: String?,
    @SerializedName("signCookie") val signCookie: String?,
    @SerializedName("id") val id: String?
)
