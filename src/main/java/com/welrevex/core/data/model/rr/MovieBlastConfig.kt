/*
 * Holds settings read from JSON. Gson binds each property to the snake_case key named in its
 * SerializedName annotation.
 */
package com.welrevex.core.data.model.rr

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a JSON object that lacks any of these keys still parses, and
 * callers must check each value before use.
 */
data class MovieBlastConfig(
    @SerializedName("base_url")
    val baseUrl: String?,

    @SerializedName("token")
    val token: String?,

    @SerializedName("enabled")
    val enabled: Boolean?,

    @SerializedName("genre_name")
    val genreName: String?,

    @SerializedName("signature")
    val signature: String?,

    @SerializedName("hash256")
    val hash256: String?
)
