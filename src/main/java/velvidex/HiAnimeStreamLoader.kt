/*
 * Requests HiAnime server streams for one episode, passing the Android context and an empty string
 * to the repository, and writes the result into the view model's shared _state with isLoading
 * cleared. Unlike the other two loaders, a successful but empty list is stored as is with hasError
 * false, not reported as an error. Failures and thrown exceptions set hasError with a message.
 */
package velvidex

import android.content.Context
import com.welrevex.torrvilla.ui.velvidex.VelviDexViewModel
import timber.log.Timber

/**
 * Loads HiAnime streams
 */
class HiAnimeStreamLoader(
    private val episodeId: String,
    private val viewModel: VelviDexViewModel,
    private val context: Context
) {
    suspend fun load() {
        try {
            Timber.d("Loading HiAnime streams for episode: $episodeId")
            viewModel.hiAnimeRepository.fetchServerInfo(episodeId, "", context)
                .onSuccess { streams ->
                    Timber.d("Successfully loaded ${streams.size} HiAnime streams")
                    viewModel._state.value = viewModel._state.value.copy(
                        isLoading = false,
                        videoStreams = streams,
                        hasError = false
                    )
                }
                .onFailure { error ->
                    Timber.e(error, "Failed to load HiAnime streams")
                    // A Throwable without a message falls back to the fixed text, so error is
                    // never null on this path.
                    viewModel._state.value = viewModel._state.value.copy(
                        isLoading = false,
                        hasError = true,
                        error = error.message ?: "Failed to load streams"
                    )
                }
        } catch (e: Exception) {
            Timber.e(e, "Error loading HiAnime episode streams")
            // Covers exceptions thrown by the call itself rather than returned as a failed Result.
            viewModel._state.value = viewModel._state.value.copy(
                isLoading = false,
                hasError = true,
                error = e.message ?: "Unknown error occurred"
            )
        }
    }
}
