package com.welrevex.core.data.model.moviebox

import b2.b_2

/**
 * subjects is nullable; handle both null and empty lists the same way when iterating.
 */
data class MovieBoxRankingData(
    @b_2("subjects") val subjects: List<MovieBoxSubject>?
)
