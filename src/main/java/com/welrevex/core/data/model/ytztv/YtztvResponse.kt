/*
 * Holds the parsed "streams" list, which stays null when the field is absent.
 */
package com.welrevex.core.data.model.ytztv

import com.google.gson.annotations.SerializedName

data class YtztvResponse(
    @field:SerializedName("streams")
    val streams: List<YtztvStream>? = null
)
