package com.welrevex.core.data.model.common

/**
 * Seeds, leeches, size and time stay raw strings and are never parsed to numbers here.
 */
data class SearchResult(
    val title: String,
    val link: String,
    val seeds: String,
    val leeches: String,
    val size: String,
    val time: String,
    val webSiteName: String
)
