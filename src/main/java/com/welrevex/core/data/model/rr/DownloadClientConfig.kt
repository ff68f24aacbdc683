package com.welrevex.core.data.model.rr

import com.google.gson.annotations.SerializedName as b_2

/**
 * enabled is false only when the argument is left out in code, and it can still be null.
 */
data class DownloadClientConfig(
    @b_2("enabled")
    val enabled: Boolean? = false,
    @b_2("package_name")
    val packageName: String?,
    @b_2("store_url")
    val storeUrl: String?
)
