/*
 * Pairs four TV show list types with their lowercase string values.
 */
package com.welrevex.core.data.model.tv

enum class TvShowTypes(val value: String) {
    AIRING_TODAY("airing_today"),
    ON_THE_AIR("on_the_air"),
    POPULAR("popular"),
    TOP_RATED("top_rated");


    companion object {
        /**
         * Matches exactly and case-sensitively, returning null when no constant matches.
         */
        fun fromValue(value: String) = values().find { it.value == value }
    }
}
