/*
 * One entry of the list held by MovieBoxResourceData, with its episode, title, link and link type,
 * size, resolution, codec, duration and captions, as Gson decodes them.
 */
package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName

/**
 * Any property may decode as null, so code that reads an item must check each value before use.
 */
data class MovieBoxResourceItem(
    @SerializedName("episode") val episode: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("resourceLink") val resourceLink: String?,
    @SerializedName("linkType") val linkType: Int?,
    @SerializedName("size") val size: String?,
    @SerializedName("se") val se: Int?,
    @SerializedName("ep") val ep: Int?,
    @SerializedName("resolution") val resolution: Int?,
    @SerializedName("codecName") val codecName: String?,
    @SerializedName("duration") val duration: Int?,
    @SerializedName("extCaptions") val extCaptions: List<MovieBoxCaption>?
)
