/*
 * Describes an update offer parsed from JSON, using camelCase keys that match the property names.
 */
package com.welrevex.core.data.model.rr

import com.google.gson.annotations.SerializedName

/**
 * dismissAble and directDownload default to false when built in Kotlin. Only dismissAble is
 * nullable, so a JSON null can still reach it.
 */
data class NewUpdateResponse(
    @SerializedName("latestVersion")
    val latestVersion: String,
    @SerializedName("latestVersionCode")
    val latestVersionCode: Int,
    @SerializedName("releaseNotes")
    val releaseNotes: List<String>,
    @SerializedName("dismissAble")
    val dismissAble: Boolean? = false,
    @SerializedName("url")
    val url: String,
    @SerializedName("directDownload")
    val directDownload: Boolean = false
)
