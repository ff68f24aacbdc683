package com.welrevex.core.data.model.moviebox

import b2.b_2

/**
 * Holds just one url, which is nullable and must be checked before use.
 */
data class MovieBoxCover(
    @b_2("url") val url: String?
)
