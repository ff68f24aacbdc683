/*
 * Immutable snapshot of playback; the defaults describe a stopped player at speed and volume 1.0,
 * with -1 meaning no subtitle or audio track is chosen.
 */
package com.welrevex.player.domain.model

data class PlayerState(
    val isPlaying: Boolean = false,
    val isBuffering: Boolean = false,
    val duration: Long = 0L,
    val currentPosition: Long = 0L,
    val playbackSpeed: Float = 1.0f,
    val volume: Float = 1.0f,
    val error: PlayerError? = null,
    val currentFile: TorrentFile? = null,
    val isFullscreen: Boolean = false,
    val showControls: Boolean = true,
    val subtitleTrack: Int = -1,
    val audioTrack: Int = -1,
    val videoQuality: VideoQuality? = null
)
