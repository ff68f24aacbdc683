/*
 * Gson model of a stream-list response: one top-level list whose entries each hold text fields, a
 * hash string, a file index, source strings and nested hints.
 */
package com.welrevex.core.data.model.movie

import com.google.gson.annotations.SerializedName

data class MediaFusionResponse(
    @field:SerializedName("streams")
    val streams: List<Stream?>?
) {
    /**
     * Gson leaves any key missing from the JSON as null, so callers must null-check every
     * property.
     */
    data class Stream(
        @field:SerializedName("name")
        val name: String?,
        @field:SerializedName("description")
        val description: String?,
        @field:SerializedName("infoHash")
        val infoHash: String?,
        @field:SerializedName("fileIdx")
        val fileIdx: Int?,
        @field:SerializedName("behaviorHints")
        val behaviorHints: BehaviorHints?,
        @field:SerializedName("sources")
        val sources: List<String?>?
    ) {
        /**
         * videoSize is a Long, so sizes past the Int range parse without overflow.
         */
        data class BehaviorHints(
            @field:SerializedName("bingeGroup")
            val bingeGroup: String?,
            @field:SerializedName("filename")
            val filename: String?,
            @field:SerializedName("videoSize")
            val videoSize: Long?
        )
    }
}
