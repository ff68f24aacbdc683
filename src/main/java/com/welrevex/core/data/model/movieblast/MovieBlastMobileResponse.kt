/*
 * Gson shape of the mobile home feed, where each JSON key holds a separate section list, and an
 * absent key leaves that list null.
 */
package com.welrevex.core.data.model.movieblast

import com.google.gson.annotations.SerializedName

/**
 * Only featured uses its own item type; every other section reuses MovieBlastItem.
 */
data class MovieBlastMobileResponse(
    @SerializedName("featured") val featured: List<MovieBlastFeaturedItem>?,
    @SerializedName("trending") val trending: List<MovieBlastItem>?,
    @SerializedName("latest_movies") val latestMovies: List<MovieBlastItem>?,
    @SerializedName("popular") val popular: List<MovieBlastItem>?,
    @SerializedName("latest") val latest: List<MovieBlastItem>?,
    @SerializedName("recommended") val recommended: List<MovieBlastItem>?,
    @SerializedName("top10") val top10: List<MovieBlastItem>?,
    @SerializedName("pinned") val pinned: List<MovieBlastItem>?,
    @SerializedName("popularSeries") val popularSeries: List<MovieBlastItem>?
)
