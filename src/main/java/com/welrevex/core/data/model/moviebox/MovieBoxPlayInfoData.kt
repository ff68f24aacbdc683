package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName as b_2

/**
 * streams is nullable, so handle a null list as well as an empty one.
 */
data class MovieBoxPlayInfoData(
    @b_2("streams") val streams: List<MovieBoxStream>?
)
