/*
 * The two endpoints from the anime_onsen section: a base URL and an auth URL.
 */
package com.welrevex.core.data.model.rr

import com.google.gson.annotations.SerializedName

data class GarneTixConfig(
    @SerializedName("anime_onsen_base")
    val baseUrl: String?,
    @SerializedName("anime_onsen_auth")
    val authUrl: String?
)
