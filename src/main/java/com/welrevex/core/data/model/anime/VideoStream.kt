/*
 * Stream URL with its quality label; isM3u8 defaults to false unless set.
 */
package com.welrevex.core.data.model.anime

data class VideoStream(
    val url: String,
    val quality: String,
    val isM3u8: Boolean = false
)
