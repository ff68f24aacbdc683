/*
 * Fetches the stream list for one episode from the view model's AnimeWorld repository and writes
 * the outcome into the view model's shared _state. Every path clears isLoading, so the caller can
 * show a spinner before calling load. load is a suspend function and must run inside a coroutine.
 * An empty list counts as an error. A non-empty list replaces videoStreams and clears hasError. A
 * failed Result or a thrown exception sets hasError with a message.
 */
package velvidex

import com.welrevex.torrvilla.ui.velvidex.VelviDexViewModel
import timber.log.Timber

/**
 * Loads AnimeWorld streams
 */
class AnimeWorldStreamLoader(
    private val viewModel: VelviDexViewModel,
    private val episodeId: String
) {
    suspend fun load() {
        try {
            Timber.d("Loading AnimeWorld streams for episode: $episodeId")
            viewModel.animeWorldRepository.fetchAnimeDetails(episodeId)
                .onSuccess { streams ->
                    if (streams.isEmpty()) {
                        Timber.w("No streams found for AnimeWorld episode: $episodeId")
                        // Each update copies the current state, so fields not named here, such as
                        // earlier videoStreams, are kept.
                        viewModel._state.value = viewModel._state.value.copy(
                            isLoading = false,
                            hasError = true,
                            error = "No streams available for this episode"
                        )
                    } else {
                        Timber.d("Successfully loaded ${streams.size} AnimeWorld streams")
                        // error is not reset here, so text from an earlier failure remains in
                        // state beside hasError = false.
                        viewModel._state.value = viewModel._state.value.copy(
                            isLoading = false,
                            videoStreams = streams,
                            hasError = false
                        )
                    }
                }
                .onFailure { error ->
                    Timber.e(error, "Failed to load AnimeWorld streams")
                    viewModel._state.value = viewModel._state.value.copy(
                        isLoading = false,
                        hasError = true,
                        error = error.message ?: "Failed to load streams from AnimeWorld"
                    )
                }
        } catch (e: Exception) {
            // Reached when something throws outside the Result callbacks, for example the fetch
            // call itself. A null message falls back to the fixed text.
            Timber.e(e, "Error loading AnimeWorld episode streams")
            viewModel._state.value = viewModel._state.value.copy(
                isLoading = false,
                hasError = true,
                error = e.message ?: "Unknown error occurred"
            )
        }
    }
}
