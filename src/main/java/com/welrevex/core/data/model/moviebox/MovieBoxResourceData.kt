/*
 * Wraps the list of resource items found under a resource response's data key.
 */
package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName

data class MovieBoxResourceData(
    @SerializedName("list") val list: List<MovieBoxResourceItem>?
)
