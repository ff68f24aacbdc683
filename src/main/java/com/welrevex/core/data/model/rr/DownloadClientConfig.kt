/*
 * External download client settings: an enable flag, a package name and a store URL.
 */
package com.welrevex.core.data.model.rr

import com.google.gson.annotations.SerializedName

/**
 * Gson skips Kotlin defaults here because not every parameter has one, so a missing enabled key
 * gives null rather than false.
 */
data class DownloadClientConfig(
    @SerializedName("enabled")
    val enabled: Boolean? = false,
    @SerializedName("package_name")
    val packageName: String?,
    @SerializedName("store_url")
    val storeUrl: String?
)
