package com.welrevex.core.data.model.ytztv

import com.google.gson.annotations.SerializedName as b_2

/**
 * A missing streams field leaves null, not an empty list.
 */
data class YtztvResponse(
    @field:b_2("streams")
    val streams: List<YtztvStream>? = null
)
