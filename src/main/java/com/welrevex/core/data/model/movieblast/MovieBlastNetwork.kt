package com.welrevex.core.data.model.movieblast

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields are nullable, so a network without id or name still parses.
 */
data class MovieBlastNetwork(
    @b_2("id") val id: Int?,
    @b_2("name") val name: String?
)
