/*
 * Fills the streams screen state with MovieBlast videos for the current title. One source is
 * picked, in order: a one-shot cache of videos (skipped in download mode), a direct episode fetch,
 * a direct movie fetch by ID, or a title search followed by a movie fetch. Each raw item is turned
 * into a playable Video with a resolved URL and the helper's request headers, and collected in a
 * shared list. That list is filtered in download mode, deduplicated by URL and written to the view
 * model's state. If nothing remains, or anything throws, an error state is written instead.
 */
package app.streams

import com.welrevex.core.data.model.extractor.Video
import com.welrevex.core.data.model.movieblast.MovieBlastVideo
import com.welrevex.torrvilla.model.StreamVideoCache
import com.welrevex.torrvilla.model.StreamsState
import com.welrevex.torrvilla.ui.streams.StreamsViewModel
import okhttp3.Headers
import timber.log.Timber
import util.StreamUrlHelper

internal suspend fun loadMovieBlastStreams(
    currentState: StreamsState,
    viewModel: StreamsViewModel
) {
    try {
        // Both helpers below write into this one list, whichever branch runs.
        val movieBlastVideos = mutableListOf<Video>()

        // Helper to convert MovieBlastVideo to Video
        fun convertMovieBlastVideos(mbVideos: List<MovieBlastVideo>): List<Video> {
            return mbVideos.mapNotNull { mbVideo ->
                val link = mbVideo.link ?: return@mapNotNull null
                val baseUrl = if (link.startsWith("http")) link else "https://$link"
                val videoUrl = StreamUrlHelper.resolveUrl(baseUrl)
                val langSuffix = if (mbVideo.lang != null) " [${mbVideo.lang}]" else ""
                val headers = Headers.Builder().apply {
                    for ((name, value) in StreamUrlHelper.headers) {
                        add(name, value)
                    }
                }.build()
                // Titles read like "Dune - MovieBlast S1 - 720p [en]". A missing server leaves an
                // empty slot, a missing quality shows HD, and a missing language drops the
                // bracket.
                Video(
                    videoUrl = videoUrl,
                    videoTitle = "${currentState.contentTitle} - MovieBlast ${mbVideo.server ?: ""} - ${mbVideo.quality ?: "HD"}$langSuffix",
                    resolutionText = videoUrl,
                    headers = headers
                )
            }
        }

        // Helper to add fetched videos
        fun addFetchedVideos(result: kotlin.Result<List<MovieBlastVideo>>) {
            // A failed result is ignored here, so a failed fetch adds no videos and ends in the
            // "No streams available" state.
            result.onSuccess { videos ->
                Timber.d("MovieBlast returned ${videos.size} streams")
                movieBlastVideos.addAll(convertMovieBlastVideos(videos))
            }
        }

        // Check for cached MovieBlast videos first; the cache is skipped in download mode
        if (!currentState.downloadMode && StreamVideoCache.hasVideos()) {
            Timber.d("Using cached MovieBlast videos")
            val cachedVideos = StreamVideoCache.getVideos()
            // The cache is cleared right after reading, so these preloaded videos are used only
            // once.
            StreamVideoCache.clear()
            if (cachedVideos != null) {
                movieBlastVideos.addAll(convertMovieBlastVideos(cachedVideos))
            }
        } else if (viewModel.movieBlastRepository.isAvailable()) {
            // An episode fetch needs the ID, a non-movie flag and both numbers. A series missing
            // either number falls through to the movie fetch by ID.
            if (currentState.movieBlastId != null && !currentState.isMovie &&
                currentState.seasonNumber != null && currentState.episodeNumber != null
            ) {
                Timber.d("Loading MovieBlast episode streams for ID: ${currentState.movieBlastId}, S${currentState.seasonNumber}E${currentState.episodeNumber}")
                addFetchedVideos(
                    viewModel.movieBlastRepository.fetchEpisodeVideos(
                        currentState.movieBlastId,
                        currentState.seasonNumber,
                        currentState.episodeNumber
                    )
                )
            } else if (currentState.movieBlastId != null) {
                Timber.d("Loading MovieBlast movie streams directly with ID: ${currentState.movieBlastId}")
                addFetchedVideos(viewModel.movieBlastRepository.fetchMovieVideos(currentState.movieBlastId))
            } else if (currentState.contentTitle.isNotEmpty()) {
                // Without an ID: search by title, then fetch the matched item's videos
                Timber.d("Searching MovieBlast for: ${currentState.contentTitle}")
                val searchResult = viewModel.movieBlastRepository.searchMovieBlast(currentState.contentTitle)
                val title = currentState.contentTitle

                searchResult.onSuccess { results ->
                    // Find the best match: item title must contain the first word of the content title
                    val bestMatch = results.firstOrNull { item ->
                        val itemTitle = item.title ?: return@firstOrNull false
                        // The first word comes from splitting on spaces. For "The Matrix" it is
                        // "The", so the first result whose title contains "the" in any case wins.
                        val titleFirstWord = title.split(" ").firstOrNull() ?: ""
                        itemTitle.contains(titleFirstWord, ignoreCase = true)
                    } ?: results.firstOrNull() // Fallback to first result if none matches

                    // Only the chosen item's videos are fetched. An empty result list, or a chosen
                    // item without an id, adds nothing.
                    bestMatch?.id?.let { id ->
                        addFetchedVideos(viewModel.movieBlastRepository.fetchMovieVideos(id))
                    }
                }
            }
        }

        // Filter out m3u8/streaming manifests in download mode
        val filteredStreams = if (currentState.downloadMode) {
            movieBlastVideos.filter { !viewModel.isStreamingManifest(it.videoUrl) }
        } else movieBlastVideos

        if (filteredStreams.isNotEmpty()) {
            Timber.d("Successfully loaded ${filteredStreams.size} total streams")
            // distinctBy keeps the first video for each URL. isLoading is cleared on every
            // outcome, including the catch below.
            viewModel._state.value = viewModel._state.value.copy(
                isLoading = false,
                isError = false,
                streams = filteredStreams.distinctBy { it.videoUrl }
            )
        } else {
            Timber.e("Failed to load any streams")
            viewModel._state.value = viewModel._state.value.copy(
                isLoading = false,
                isError = true,
                errorMessage = "No streams available"
            )
        }

    } catch (e: Exception) {
        // Exceptions from the cache, the repository or the conversion end here as an error state,
        // with the exception's message when there is one.
        Timber.e(e, "Error loading streams")
        viewModel._state.value = viewModel._state.value.copy(
            isLoading = false,
            isError = true,
            errorMessage = e.message ?: "Unknown error occurred"
        )
    }
}
