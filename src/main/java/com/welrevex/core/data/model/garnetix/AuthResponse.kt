/*
 * Maps the token reply. The access token, expiry and token type are declared as required non-null
 * values.
 */
package com.welrevex.core.data.model.garnetix

import com.google.gson.annotations.SerializedName

data class AuthResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("expires_in") val expiresIn: Int,
    @SerializedName("token_type") val tokenType: String
)
