/*
 * Holds a link's optional name, category and url, which Gson maps from keys of the same names.
 */
package com.welrevex.core.data.model.stremio

import com.google.gson.annotations.SerializedName

data class StremioLink(
    @SerializedName("name") val name: String? = null,
    @SerializedName("category") val category: String? = null,
    @SerializedName("url") val url: String? = null
)
