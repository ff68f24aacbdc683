/*
 * Keeps one shared set of video lists, title and headers until clear() runs. Each setter
 * overwrites its value and merges nothing.
 */
package com.welrevex.torrvilla.model

import com.welrevex.core.data.model.extractor.Video
import com.welrevex.core.data.model.movieblast.MovieBlastVideo

/**
 * Process-wide holder for the current video lists, their content title and stream headers.
 */
object StreamVideoCache {
    private var cachedStreamVideos: List<Video>? = null
    private var cachedStreamHeaders: Map<String, String>? = null
    
    private var cachedVideos: List<MovieBlastVideo>? = null
    /**
     * Both setters write this field, so whichever of setVideos or setStreamVideos ran last decides
     * the title.
     */
    private var cachedContentTitle: String? = null
    
    /**
     * Resets all four fields. The video setters never touch the headers, so only this call removes
     * them.
     */
    fun clear() {
        cachedVideos = null
        cachedStreamVideos = null
        cachedContentTitle = null
        cachedStreamHeaders = null
    }

    fun getContentTitle(): String? = cachedContentTitle

    fun getStreamHeaders(): Map<String, String>? = cachedStreamHeaders

    fun getStreamVideos(): List<Video>? = cachedStreamVideos

    fun getVideos(): List<MovieBlastVideo>? = cachedVideos
    
    /**
     * Returns false both when nothing was set or clear() ran (null) and when an empty list was
     * stored.
     */
    fun hasVideos(): Boolean = !cachedVideos.isNullOrEmpty()
    fun hasStreamVideos(): Boolean = !cachedStreamVideos.isNullOrEmpty()

    fun setStreamHeaders(headers: Map<String, String>) {
        cachedStreamHeaders = headers
    }

    fun setStreamVideos(videos: List<Video>, contentTitle: String) {
        cachedStreamVideos = videos
        cachedContentTitle = contentTitle
    }

    fun setVideos(videos: List<MovieBlastVideo>, contentTitle: String) {
        cachedVideos = videos
        cachedContentTitle = contentTitle
    }
}
