package com.welrevex.core.data.model.movie

import com.google.gson.annotations.SerializedName as b_2

/**
 * streams may be null or contain null entries, so each element needs a check before use.
 */
data class TorrentIOResponse(
    @b_2("cacheMaxAge")
    val cacheMaxAge: Int?,
    @b_2("staleError")
    val staleError: Int?,
    @b_2("staleRevalidate")
    val staleRevalidate: Int?,
    @b_2("streams")
    val streams: List<Stream?>?
) {
    data class Stream(
        @b_2("behaviorHints")
        val behaviorHints: BehaviorHints?,
        @b_2("fileIdx")
        val fileIdx: Int?,
        @b_2("infoHash")
        val infoHash: String?,
        @b_2("name")
        val name: String?,
        @b_2("title")
        val title: String?
    ) {
        /**
         * Reaching filename takes two null checks, first on behaviorHints and then on filename.
         */
        data class BehaviorHints(
            @b_2("bingeGroup")
            val bingeGroup: String?,
            @b_2("filename")
            val filename: String?
        )
    }
}
