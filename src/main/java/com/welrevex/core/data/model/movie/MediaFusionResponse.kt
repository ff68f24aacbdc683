package com.welrevex.core.data.model.movie

import com.google.gson.annotations.SerializedName as JsonName

data class MediaFusionResponse(
    @field:JsonName("streams")
    val streams: List<Stream?>?
) {
    /**
     * Every field is nullable, so a stream without infoHash or fileIdx still maps; callers must
     * check before use.
     */
    data class Stream(
        @field:JsonName("name")
        val name: String?,
        @field:JsonName("description")
        val description: String?,
        @field:JsonName("infoHash")
        val infoHash: String?,
        @field:JsonName("fileIdx")
        val fileIdx: Int?,
        @field:JsonName("behaviorHints")
        val behaviorHints: BehaviorHints?,
        @field:JsonName("sources")
        val sources: List<String?>?
    ) {
        /**
         * videoSize is a Long because byte counts above 2,147,483,647 (about 2 GB) overflow an
         * Int.
         */
        data class BehaviorHints(
            @field:JsonName("bingeGroup")
            val bingeGroup: String?,
            @field:JsonName("filename")
            val filename: String?,
            @field:JsonName("videoSize")
            val videoSize: Long?
        )
    }
}
