/*
 * Fills the streams screen state with MovieBox streams for the current title. It first tries a
 * one-shot cache of preloaded streams and otherwise asks the repository. Repository results are
 * stripped of streaming manifests in download mode, deduplicated by URL and written as the stream
 * list. Empty results, failures and thrown exceptions each end in an error state with isLoading
 * cleared.
 */
package app.streams

import com.welrevex.torrvilla.model.StreamVideoCache
import com.welrevex.torrvilla.model.StreamsState
import com.welrevex.torrvilla.ui.streams.StreamsViewModel
import timber.log.Timber

/**
 * Loads MovieBox streams, using cached streams when available.
 */
internal suspend fun loadMovieBoxStreams(
    currentState: StreamsState,
    viewModel: StreamsViewModel
) {
    try {
        // Check for preloaded streams first (skipped in download mode)
        if (!currentState.downloadMode && StreamVideoCache.hasStreamVideos()) {
            Timber.d("Using cached MovieBox streams")
            val cachedVideos = StreamVideoCache.getStreamVideos() ?: emptyList()
            // The cache is cleared before its contents are checked, so even an empty cached list
            // is discarded and the API path runs.
            StreamVideoCache.clear()
            if (cachedVideos.isNotEmpty()) {
                viewModel._state.value = viewModel._state.value.copy(
                    isLoading = false,
                    isError = false,
                    streams = cachedVideos.distinctBy { v -> v.videoUrl }
                )
                // Only a non-empty cache skips the API call.
                return
            }
        }

        // Fallback: load streams directly
        Timber.d("Loading MovieBox streams from API for ID: ${currentState.movieBoxId}")

        // movieBoxId must be set by now; a null ID throws and ends in the catch below as an error
        // state. An empty title is sent as "Video". Movies send season and episode 0, and so does
        // a series with a missing number.
        val result = viewModel.movieBoxRepository.getStreams(
            subjectId = currentState.movieBoxId!!,
            id = currentState.contentTitle.ifEmpty { "Video" },
            season = if (!currentState.isMovie) (currentState.seasonNumber ?: 0) else 0,
            episode = if (!currentState.isMovie) (currentState.episodeNumber ?: 0) else 0,
            isMovie = currentState.isMovie
        )

        result.fold(
            onSuccess = { streams ->
                Timber.d("MovieBox returned ${streams.size} streams")
                val filteredStreams = if (currentState.downloadMode) {
                    // If every stream is a manifest, download mode reports "No streams available".
                    streams.filter { !viewModel.isStreamingManifest(it.videoUrl) }
                } else streams
                if (filteredStreams.isNotEmpty()) {
                    viewModel._state.value = viewModel._state.value.copy(
                        isLoading = false,
                        isError = false,
                        streams = filteredStreams.distinctBy { v -> v.videoUrl }
                    )
                } else {
                    viewModel._state.value = viewModel._state.value.copy(
                        isLoading = false,
                        isError = true,
                        errorMessage = "No streams available"
                    )
                }
            },
            onFailure = { error ->
                Timber.e(error, "MovieBox streams failed")
                viewModel._state.value = viewModel._state.value.copy(
                    isLoading = false,
                    isError = true,
                    errorMessage = error.message ?: "Failed to load streams"
                )
            }
        )
    } catch (e: Exception) {
        Timber.e(e, "Error loading MovieBox streams")
        viewModel._state.value = viewModel._state.value.copy(
            isLoading = false,
            isError = true,
            errorMessage = e.message ?: "Unknown error occurred"
        )
    }
}
