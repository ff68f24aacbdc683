package com.welrevex.core.data.model.rr

import com.google.gson.annotations.SerializedName as b_2

/**
 * data is a plain String here, while DecodedConfig types it as DecodedConfigData.
 */
data class Config(
    @b_2("data")
    val data: String?,
    @b_2("status")
    val status: Boolean?
)
