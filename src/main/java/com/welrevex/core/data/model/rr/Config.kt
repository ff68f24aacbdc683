/*
 * Configuration envelope: the payload is held as a raw string in data, next to a status flag.
 */
package com.welrevex.core.data.model.rr

import com.google.gson.annotations.SerializedName

data class Config(
    @SerializedName("data")
    val data: String?,
    @SerializedName("status")
    val status: Boolean?
)
