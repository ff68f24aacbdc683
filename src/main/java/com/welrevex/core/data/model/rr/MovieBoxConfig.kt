/*
 * Carries settings parsed from JSON. Each property is bound to a snake_case key through
 * SerializedName.
 */
package com.welrevex.core.data.model.rr

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable. Only jwtToken has a default, null, so Kotlin callers may leave it
 * out.
 */
data class MovieBoxConfig(
    @SerializedName("base_url")
    val baseUrl: String?,

    @SerializedName("enabled")
    val enabled: Boolean?,

    @SerializedName("secret_key")
    val secretKey: String?,

    @SerializedName("user_agent")
    val userAgent: String?,

    @SerializedName("client_info")
    val clientInfo: String?,

    @SerializedName("jwt_token")
    val jwtToken: String? = null
)
