package com.welrevex.core.data.model.stremio

import com.google.gson.annotations.SerializedName as b_2

/**
 * All three fields are nullable, so callers must check url before using a link.
 */
data class StremioLink(
    @b_2("name") val name: String? = null,
    @b_2("category") val category: String? = null,
    @b_2("url") val url: String? = null
)
