package com.welrevex.core.data.model.garnetix

/**
 * Parsed subtitle track info
 */
data class SubtitleTrack(
    val languageCode: String,
    val languageName: String,
    val url: String
)
