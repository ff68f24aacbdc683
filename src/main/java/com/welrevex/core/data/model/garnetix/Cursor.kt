/*
 * Gson model of paging state, with next decoded by position because it holds a mixed Boolean and
 * number.
 */
package com.welrevex.core.data.model.garnetix

import com.google.gson.annotations.SerializedName

data class Cursor(
    @SerializedName("start") val start: Int,
    @SerializedName("limit") val limit: Int,
    /** [hasNext, nextStart] */
    @SerializedName("next") val next: List<Any?>? = null
) {
    /**
     * A missing list, an empty list or a non-Boolean first item all mean no further page.
     */
    val hasNext: Boolean get() = next?.getOrNull(0) as? Boolean ?: false
    /**
     * Gson reads untyped JSON numbers as Double, so 40.0 becomes 40.
     */
    val nextStart: Int? get() = (next?.getOrNull(1) as? Number)?.toInt()
}
