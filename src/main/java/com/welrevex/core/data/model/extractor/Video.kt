package com.welrevex.core.data.model.extractor

import okhttp3.Headers

/**
 * One playable stream found by an extractor. [videoTitle] is the label shown in the stream list;
 * [headers], when given, must be sent with every request for [videoUrl].
 */
data class Video(
    val videoUrl: String,
    val videoTitle: String,
    val resolutionText: String,
    val headers: Headers? = null,
    val subtitleTracks: List<Track> = emptyList()
) {
    /** The list label, which carries the resolution, e.g. "... - 1080p". */
    val quality: String get() = videoTitle
}
