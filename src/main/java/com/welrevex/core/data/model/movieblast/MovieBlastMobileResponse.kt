package com.welrevex.core.data.model.movieblast

import com.google.gson.annotations.SerializedName as b_2

/**
 * Each section is nullable: an absent section is null, not an empty list. Only featured uses its
 * own item type.
 */
data class MovieBlastMobileResponse(
    @b_2("featured") val featured: List<MovieBlastFeaturedItem>?,
    @b_2("trending") val trending: List<MovieBlastItem>?,
    @b_2("latest_movies") val latestMovies: List<MovieBlastItem>?,
    @b_2("popular") val popular: List<MovieBlastItem>?,
    @b_2("latest") val latest: List<MovieBlastItem>?,
    @b_2("recommended") val recommended: List<MovieBlastItem>?,
    @b_2("top10") val top10: List<MovieBlastItem>?,
    @b_2("pinned") val pinned: List<MovieBlastItem>?,
    @b_2("popularSeries") val popularSeries: List<MovieBlastItem>?
)
