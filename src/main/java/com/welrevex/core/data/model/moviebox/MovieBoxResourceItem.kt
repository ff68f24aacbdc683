package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName as b_2

/**
 * Holds se and ep alongside episode. All three are nullable Int, so a missing number reads as
 * null, not zero.
 */
data class MovieBoxResourceItem(
    @b_2("episode") val episode: Int?,
    @b_2("title") val title: String?,
    @b_2("resourceLink") val resourceLink: String?,
    @b_2("linkType") val linkType: Int?,
    @b_2("size") val size: String?,
    @b_2("se") val se: Int?,
    @b_2("ep") val ep: Int?,
    @b_2("resolution") val resolution: Int?,
    @b_2("codecName") val codecName: String?,
    @b_2("duration") val duration: Int?,
    @b_2("extCaptions") val extCaptions: List<MovieBoxCaption>?
)
