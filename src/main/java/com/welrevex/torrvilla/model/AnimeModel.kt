package com.welrevex.torrvilla.model

import androidx.compose.runtime.Stable
import com.welrevex.core.data.model.anime.AnimeTypes
import com.welrevex.core.data.model.anime.HiAnimeItem

/**
 * Anime tab state: the trending pager list, one row per category, the loading flags and the pager
 * page.
 */
@Stable
data class AnimeModel(
    val trendingList: List<HiAnimeItem> = emptyList(),
    val animeList: Map<AnimeTypes, List<HiAnimeItem>> = emptyMap(),
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isError: Boolean = false,
    val pagerState: Int = 0,
)
