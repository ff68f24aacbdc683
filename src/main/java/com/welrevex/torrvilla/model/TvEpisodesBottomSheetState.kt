/*
 * Holds one season's episode list with its loading and error status, starting out loading.
 */
package com.welrevex.torrvilla.model

data class TvEpisodesBottomSheetState(
    val episodes: List<TvEpisode> = emptyList(),
    val isLoading: Boolean = true,
    val isError: Boolean = false,
    val errorMessage: String = "",
    val seasonName: String = ""
)
