package com.welrevex.core.data.model.garnetix

import com.google.gson.annotations.SerializedName as b_2

/**
 * No defaults, so every field must be supplied when constructing.
 */
data class AuthResponse(
    @b_2("access_token") val accessToken: String,
    @b_2("expires_in") val expiresIn: Int,
    @b_2("token_type") val tokenType: String
)
