/*
 * Fetches details for one TV show id and publishes progress into the view model's state. It marks
 * loading, resolves configuration for a TMDB API key, builds a client and requests the details.
 * Each path that returns normally ends with isLoading false and either details or an error
 * message.
 */
package app.tvshow

import app.stream.TmdbRepository as TmdbClient
import com.welrevex.core.data.model.tv.TvShowDetails
import com.welrevex.torrvilla.ui.tv.TvShowBottomSheetViewModel
import kotlinx.coroutines.CancellationException

/**
 * Loads TV show details using TMDB API.
 */
class TvShowDetailsLoader(
    private val viewModel: TvShowBottomSheetViewModel,
    private val tvShowId: String
) {
    suspend fun load() {
        // Clearing error here keeps a message from an earlier attempt from showing while this one
        // runs.
        viewModel._state.value = viewModel._state.value.copy(isLoading = true, error = null)

        try {
            val config =
                viewModel.configUseCase(12).getOrNull()
            val data = config?.data
            // Without configuration data, no request is made; any previously loaded details stay
            // in state.
            if (data == null) {
                viewModel._state.value = viewModel._state.value.copy(
                    isLoading = false,
                    error = "Configuration failed"
                )
                return
            }
            val tmdbApiKey = data.tmdbApiKey ?: ""
            val tmdbClient = TmdbClient(tmdbApiKey)

            // If the cast inside onSuccess fails, the exception reaches the catch below and
            // becomes an error state.
            tmdbClient.getTvShowDetails(tvShowId)
                .onSuccess { tvShowDetails ->
                    viewModel._state.value = viewModel._state.value.copy(
                        tvShowDetails = tvShowDetails as TvShowDetails,
                        isLoading = false,
                        error = null
                    )
                }
                .onFailure { error ->
                    viewModel._state.value = viewModel._state.value.copy(
                        isLoading = false,
                        error = error.message ?: "Unknown error occurred"
                    )
                }
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine stops instead of recording a load error.
            if (e is CancellationException) throw e
            viewModel._state.value = viewModel._state.value.copy(
                isLoading = false,
                error = e.message ?: "Unknown error occurred"
            )
        }
    }
}
