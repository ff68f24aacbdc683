/*
 * Holds the list of MovieBoxStream entries read from streams, or null.
 */
package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName

data class MovieBoxPlayInfoData(
    @SerializedName("streams") val streams: List<MovieBoxStream>?
)
