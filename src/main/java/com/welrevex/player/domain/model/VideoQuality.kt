/*
 * Holds a video's width, height, bitrate and frame rate, and names its resolution tier from the
 * height.
 */
package com.welrevex.player.domain.model

data class VideoQuality(
    val width: Int,
    val height: Int,
    val bitrate: Long = 0,
    val frameRate: Float = 0f
) {
    val qualityLabel: String
        get() = when {
            height >= 2160 -> "4K"
            height >= 1440 -> "1440p"
            height >= 1080 -> "1080p"
            height >= 720 -> "720p"
            height >= 480 -> "480p"
            height >= 360 -> "360p"
            else -> "${width}x${height}"
        }
}
