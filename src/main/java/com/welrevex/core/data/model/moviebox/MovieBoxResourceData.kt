package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName as b_2

/**
 * Wraps the item list, which may be null as well as empty.
 */
data class MovieBoxResourceData(
    @b_2("list") val list: List<MovieBoxResourceItem>?
)
