package app.search

import androidx.compose.runtime.Composable
import com.welrevex.core.data.model.anime.HiAnimeItem
import home.navigation.AnimeDetailsNavigator

/**
 * Composable content for the anime search section.
 */
@Composable
private fun InvokeAnimeSearchContent(
    query: String,
    results: List<HiAnimeItem>,
    isSearching: Boolean,
    onResultClick: AnimeDetailsNavigator,
    filtersEnabled: Boolean
) = AnimeSearchContent(query, results, isSearching, onResultClick, filtersEnabled)
