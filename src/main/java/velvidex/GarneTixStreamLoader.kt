/*
 * Splits the episode id into an anime id and an episode number, then asks the GarneTix repository
 * for that episode. The single URL in the response becomes a one-item stream list, which is
 * written to the view model's _state. Every exit sets isLoading to false. A malformed id, a
 * missing URL, a failed Result and a thrown exception each set hasError with a message. Subtitle
 * tracks are read only for logging and never enter the state.
 */
package velvidex

import com.welrevex.core.data.model.anime.VideoStream
import com.welrevex.torrvilla.ui.velvidex.VelviDexViewModel
import timber.log.Timber

/**
 * Loads GarneTix streams
 */
class GarneTixStreamLoader(
    private val viewModel: VelviDexViewModel,
    private val episodeId: String
) {
    suspend fun load() {
        try {
            Timber.d("Loading GarneTix streams for episode: $episodeId, source: ${viewModel.animeSource.displayName}")

            // Episode ids have the form `animeId-episodeNumber`; the anime id may itself contain dashes.
            val parsedEpisodeId = episodeId
            val parts = parsedEpisodeId.split("-")
            // An id with no dash, including an empty string, splits into one part and is rejected
            // before any repository call.
            if (parts.size < 2) {
                viewModel._state.value = viewModel._state.value.copy(
                    isLoading = false,
                    hasError = true,
                    error = "Invalid episode ID format: $parsedEpisodeId"
                )
                return
            }

            // Example: "one-piece-12" splits into ["one", "piece", "12"]. The last part "12"
            // becomes the episode number, and the rest is rejoined as "one-piece", so dashes
            // inside the anime id survive.
            val animeId = parts.dropLast(1).joinToString("-")
            val episodeNumber = parts.last()

            Timber.d("Fetching video stream for animeId: $animeId, episode: $episodeNumber")

            viewModel.garneTixRepository.loadEpisodes(animeId, episodeNumber)
                .onSuccess { response ->
                    val streams = mutableListOf<VideoStream>()
                    // A null URL adds nothing and leads to the empty-list error below. isM3u8 is a
                    // plain substring test, so ".m3u8" anywhere in the URL, including a query
                    // string, sets it.
                    response.getStreamUrl()?.let { url ->
                        streams.add(
                            VideoStream(
                                url = url,
                                quality = "Default (720p)",
                                isM3u8 = url.contains(".m3u8")
                            )
                        )
                        Timber.d("Found stream URL: $url")
                    }
                    val tracks = response.getSubtitleTracks()
                    if (tracks.isNotEmpty()) {
                        Timber.d("Found ${tracks.size} subtitle tracks: ${tracks.map { it.languageName }}")
                    }
                    // The list holds at most one entry, so this branch depends only on whether
                    // getStreamUrl returned a URL.
                    if (streams.isEmpty()) {
                        Timber.w("No streams found for GarneTix episode: $episodeId")
                        viewModel._state.value = viewModel._state.value.copy(
                            isLoading = false,
                            hasError = true,
                            error = "No streams available for this episode"
                        )
                    } else {
                        Timber.d("Successfully loaded ${streams.size} GarneTix streams")
                        // error is left untouched here, so a message from an earlier failure stays
                        // beside hasError = false.
                        viewModel._state.value = viewModel._state.value.copy(
                            isLoading = false,
                            videoStreams = streams,
                            hasError = false
                        )
                    }
                }
                .onFailure { error ->
                    Timber.e(error, "Failed to load GarneTix streams")
                    viewModel._state.value = viewModel._state.value.copy(
                        isLoading = false,
                        hasError = true,
                        error = error.message ?: "Failed to load streams from GarneTix"
                    )
                }
        } catch (e: Exception) {
            // Catches exceptions from the id handling, the repository call or the callbacks. A
            // null message becomes "Unknown error occurred".
            Timber.e(e, "Error loading GarneTix episode streams")
            viewModel._state.value = viewModel._state.value.copy(
                isLoading = false,
                hasError = true,
                error = e.message ?: "Unknown error occurred"
            )
        }
    }
}
