package com.welrevex.core.data.model.rr

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both URLs are nullable and must be checked before use.
 */
data class GarneTixConfig(
    @b_2("anime_onsen_base")
    val baseUrl: String?,
    @b_2("anime_onsen_auth")
    val authUrl: String?
)
