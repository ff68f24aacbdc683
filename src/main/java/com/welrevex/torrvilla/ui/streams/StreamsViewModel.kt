/*
 * Builds the streams screen state from navigation arguments in SavedStateHandle, then loads
 * streams from a single source. Init normalizes the arguments: non-numeric or empty IDs become
 * null, the title and poster are URL-decoded, and non-positive season or episode numbers become
 * null. It then writes them into _state and calls loadStreams only when some ID exists; otherwise
 * it sets an error. loadStreams resets the loading and error flags and passes that snapshot to the
 * MovieBox loader when movieBoxId is set, or to the MovieBlast loader otherwise. Both loaders run
 * on the IO dispatcher and receive this view model.
 */
package com.welrevex.torrvilla.ui.streams

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welrevex.torrvilla.model.StreamsState
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.stream.MovieBlastRepository
import app.stream.MovieBoxSource
import app.streams.loadMovieBlastStreams as MovieBlastLoader
import app.streams.loadMovieBoxStreams as MovieBoxLoader
import timber.log.Timber

/**
 * ViewModel for the streams screen
 * Uses SavedStateHandle to get navigation parameters
 */
class StreamsViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    
    /**
     * _state is public, so the loader functions that receive this view model can write to it,
     * while the UI reads the read-only state.
     */
    val _state = MutableStateFlow(StreamsState())
    val state = _state.asStateFlow()
    

    /**
     * These repositories are public so the loader functions can reach them through the view model.
     */
    val movieBlastRepository = MovieBlastRepository()
    val movieBoxRepository = MovieBoxSource()

        // Initialize state with navigation parameters from SavedStateHandle
        init {
            val imdbId = savedStateHandle.get<String>("imdbId") ?: ""
            val tmdbId = savedStateHandle.get<String>("tmdbId") ?: ""
            // A missing or non-numeric value becomes null; for example, "42" becomes 42 and "abc"
            // becomes null.
            val movieBlastId = (savedStateHandle.get<String>("movieBlastId") ?: "").toIntOrNull()
            // An empty string becomes null, so a blank argument neither counts in hasValidIds nor
            // selects the MovieBox branch in loadStreams.
            val movieBoxId = (savedStateHandle.get<String>("movieBoxId") ?: "").takeIf { it.isNotEmpty() }
            var movieTitle = savedStateHandle.get<String>("contentTitle") ?: ""
            try {
                // decode turns '+' into a space and %XX escapes into characters, and it throws on
                // a malformed escape such as "%G1".
                movieTitle = URLDecoder.decode(movieTitle, StandardCharsets.UTF_8.toString())
            } catch (e: Exception) {
                // Keep the raw title if decoding fails
            }
            var posterUrl = savedStateHandle.get<String>("posterPath") ?: ""
            try {
                posterUrl = URLDecoder.decode(posterUrl, StandardCharsets.UTF_8.toString())
            } catch (e: Exception) {
                // Keep the raw poster path if decoding fails
            }
            val isTvSeries = savedStateHandle.get<Boolean>("isTvSeries") ?: false
            // Zero or negative values count as absent; for example, 0 becomes null.
            val seasonNumber = savedStateHandle.get<Int>("seasonNumber")?.takeIf { it > 0 }
            val episodeNumber = savedStateHandle.get<Int>("episodeNumber")?.takeIf { it > 0 }
            val downloadMode = savedStateHandle.get<Boolean>("downloadMode") ?: false

            Timber.d("StreamsViewModel init - imdbId: $imdbId, tmdbId: $tmdbId, movieBlastId: $movieBlastId, movieBoxId: $movieBoxId, title: $movieTitle, isTvSeries: $isTvSeries, downloadMode: $downloadMode")
            
            // Update state with IDs
            _state.value = _state.value.copy(
                imdbId = imdbId,
                tmdbId = tmdbId,
                movieBlastId = movieBlastId,
                movieBoxId = movieBoxId,
                contentTitle = movieTitle,
                posterPath = posterUrl,
                isMovie = !isTvSeries,
                seasonNumber = seasonNumber,
                episodeNumber = episodeNumber,
                downloadMode = downloadMode
            )
            
            // Load streams if any ID is present
            val hasValidIds = imdbId.isNotEmpty() || 
                              tmdbId.isNotEmpty() || 
                                movieBlastId != null ||
                              movieBoxId != null
            
            if (hasValidIds) {
                loadStreams()
            } else {
                // No valid IDs, set error state instead of loading forever
                _state.value = _state.value.copy(isLoading = false, isError = true, errorMessage = "No valid ID provided")
            }
        }

    /**
     * Check if URL is a streaming manifest (DASH .mpd or HLS .m3u8)
     */
    fun isStreamingManifest(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        // The query and fragment are dropped before the extension check, so "a/Master.M3U8?t=1#x"
        // becomes "a/master.m3u8" and the method returns true.
        val cleanUrl = url.substringBefore('?').substringBefore('#').lowercase()
        return cleanUrl.endsWith(".mpd") || cleanUrl.endsWith(".m3u8")
    }
    
    private fun loadMovieBoxStreams(currentState: StreamsState) {
        // The Job is not kept, so a second loadStreams call starts another loader without
        // cancelling the first.
        viewModelScope.launch(Dispatchers.IO) { MovieBoxLoader(currentState, this@StreamsViewModel) }
        }
    private fun loadMovieBlastStreams(currentState: StreamsState) {
        viewModelScope.launch(Dispatchers.IO) { MovieBlastLoader(currentState, this@StreamsViewModel) }
    }

    fun loadStreams() {
        var currentState = _state.value

        currentState = currentState.copy(
            isLoading = true,
            isError = false,
            errorMessage = ""
        )
        _state.value = currentState
        // This re-reads the value just written, so the loader gets the snapshot with isLoading set
        // and the error cleared.
        currentState = _state.value

        // Only one source loads. MovieBox wins whenever movieBoxId is present; otherwise
        // MovieBlast is used, even when movieBlastId is null and only imdbId or tmdbId was given.
        if (currentState.movieBoxId != null) {
            loadMovieBoxStreams(currentState)
        }else loadMovieBlastStreams(currentState)

    }

    fun retryLoadStreams() {
        // A retry runs the whole loadStreams path again, which clears isError and errorMessage
        // first.
        loadStreams()
    }
}
