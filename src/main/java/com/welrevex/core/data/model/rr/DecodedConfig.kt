/*
 * Same shape as Config, except data is typed as DecodedConfigData instead of a string.
 */
package com.welrevex.core.data.model.rr

data class DecodedConfig(
    val data: DecodedConfigData?,
    val status: Boolean?
)
