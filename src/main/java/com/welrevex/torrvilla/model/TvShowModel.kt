/*
 * Holds the state of a TV show listing screen in one data class: the current page, a trending
 * list, result lists keyed by TvShowTypes, several named series lists, and flags for loading,
 * failure and a streaming tooltip.
 */
package com.welrevex.torrvilla.model

import androidx.compose.runtime.Stable
import com.welrevex.core.data.model.tv.TvShowResponse
import com.welrevex.core.data.model.tv.TvShowTypes

/**
 * With every field defaulted, TvShowModel() is the empty starting state, with nothing loading or
 * failed. Data class equality lets Compose treat equal instances as unchanged.
 */
@Stable
data class TvShowModel(
    val currentPage: Int = 0,
    val trendingList: List<TvShowResponse.Result> = emptyList(),
    val tvShowList: Map<TvShowTypes, List<TvShowResponse.Result>> = mapOf(),
    val onConfigFailed: Boolean = false,
    val isTvShowFailed: Boolean = false,
    val isPageLoading: Boolean = false,
    val isLoading: Boolean = false,
    val mbFeaturedSeries: List<TvShowResponse.Result> = emptyList(),
    val mbRecommendedSeries: List<TvShowResponse.Result> = emptyList(),
    val mbPopularSeries: List<TvShowResponse.Result> = emptyList(),
    val mbBoxTopSeries: List<TvShowResponse.Result> = emptyList(),
    val mbBoxSouthIndian: List<TvShowResponse.Result> = emptyList(),
    val mbBoxRealityTv: List<TvShowResponse.Result> = emptyList(),
    val mbBoxIndianDrama: List<TvShowResponse.Result> = emptyList(),
    val mbBoxKoreanDrama: List<TvShowResponse.Result> = emptyList(),
    val shouldShowStreamingTooltip: Boolean = false
)
