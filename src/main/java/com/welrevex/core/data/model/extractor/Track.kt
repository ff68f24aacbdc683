package com.welrevex.core.data.model.extractor

/**
 * A subtitle track offered with a [Video]: the file's address and its language label.
 */
data class Track(
    val url: String,
    val lang: String
)
