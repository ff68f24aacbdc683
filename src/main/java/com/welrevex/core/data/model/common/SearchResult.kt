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
    val webSiteName: String,
    /** Set for a result whose source vouches for it; such results are listed first. */
    val isProven: Boolean = false
)
