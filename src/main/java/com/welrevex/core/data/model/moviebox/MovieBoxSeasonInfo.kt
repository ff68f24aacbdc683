/*
 * Pairs se with maxEp for one season entry; Gson may leave either null.
 */
package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName

data class MovieBoxSeasonInfo(
    @SerializedName("se") val se: Int?,
    @SerializedName("maxEp") val maxEp: Int?
)
