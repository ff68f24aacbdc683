/*
 * Loads details for the view model's animeHrefId through the HiAnime repository's fetchStreamLinks
 * and records the outcome in the view model's _state. A successful but null result is reported as
 * an error.
 */
package app.animedetails

import com.welrevex.torrvilla.ui.anime.details.AnimeDetailsViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Fetches anime details from the HiAnime repository and updates UI state.
 */
internal class HiAnimeDetailsLoader(
    private val viewModel: AnimeDetailsViewModel
) {
    suspend operator fun invoke() = viewModel.apply {
        // Reads animeHrefId from the view model, since this loader takes no id of its own.
        val result = hiAnimeRepository.fetchStreamLinks(animeHrefId)

        result.onSuccess { details ->
            Timber.i("HiAnime details loaded successfully for ID: $details")
            if (details != null) {
                // Only animeDetails and the flags change; episodes and isLoadingEpisodes keep
                // their previous values.
                _state.update {
                    it.copy(
                        animeDetails = details,
                        isLoading = false,
                        isError = false
                    )
                }
            } else {
                _state.update {
                    it.copy(
                        isError = true,
                        errorMessage = "No anime details found",
                        isLoading = false
                    )
                }
            }
        }.onFailure { error ->
            Timber.e("Error fetching HiAnime details: ${error.message}")
            // Falls back to a fixed message when the exception has none.
            _state.update {
                it.copy(
                    isError = true,
                    errorMessage = error.message ?: "Failed to load anime details",
                    isLoading = false
                )
            }
        }
    }
}
