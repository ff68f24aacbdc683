/*
 * Loads the episodes for the view model's animeId into its state flow, and sets isLoadingEpisodes
 * to false whether the fetch succeeds or fails.
 */
package app.animedetails

import com.welrevex.torrvilla.ui.anime.details.AnimeDetailsViewModel

import kotlinx.coroutines.flow.update

import timber.log.Timber

/**
 * Fetch episodes from HiAnime
 */
suspend fun AnimeDetailsViewModel.fetchHiAnimeEpisodes() {
    hiAnimeRepository.fetchCategory(animeId)
        .onSuccess { episodes ->
            Timber.i("HiAnime episodes loaded successfully: ${episodes.size} episodes")
            // update applies copy to the latest state atomically, so fields not named here keep
            // their values.
            _state.update {
                it.copy(
                    episodes = episodes,
                    isLoadingEpisodes = false
                )
            }
        }
        .onFailure { error ->
            Timber.e("Error fetching HiAnime episodes: ${error.message}")
            // The previous episode list is kept.
            _state.update {
                it.copy(isLoadingEpisodes = false)
            }
        }
}
