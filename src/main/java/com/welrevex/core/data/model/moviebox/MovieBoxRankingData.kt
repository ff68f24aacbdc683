package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName as b_2

/**
 * subjects is nullable; handle both null and empty lists the same way when iterating.
 */
data class MovieBoxRankingData(
    @b_2("subjects") val subjects: List<MovieBoxSubject>?
)
