/*
 * Models a Gson-parsed JSON reply listing streams, each with an info hash, file index and display
 * text, alongside top-level cache timing numbers; every field is nullable.
 */
package com.welrevex.core.data.model.movie

import com.google.gson.annotations.SerializedName

data class TorrentIOResponse(
    @SerializedName("cacheMaxAge")
    val cacheMaxAge: Int?,
    @SerializedName("staleError")
    val staleError: Int?,
    @SerializedName("staleRevalidate")
    val staleRevalidate: Int?,
    @SerializedName("streams")
    val streams: List<Stream?>?
) {
    data class Stream(
        @SerializedName("behaviorHints")
        val behaviorHints: BehaviorHints?,
        @SerializedName("fileIdx")
        val fileIdx: Int?,
        @SerializedName("infoHash")
        val infoHash: String?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("title")
        val title: String?
    ) {
        /**
         * Only these two hint keys are read; Gson skips any other keys inside behaviorHints.
         */
        data class BehaviorHints(
            @SerializedName("bingeGroup")
            val bingeGroup: String?,
            @SerializedName("filename")
            val filename: String?
        )
    }
}
