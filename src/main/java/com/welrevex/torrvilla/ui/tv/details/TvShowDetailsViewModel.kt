/*
 * Backs the TV show details screen from navigation arguments read once from the SavedStateHandle:
 * the show id, optional source ids and an optional resume season and episode. Creation copies the
 * source ids into the TvShowDetailsModel flow and starts loadSeriesDetails. Each load method
 * launches a top-level function that receives this view model and works on its state and
 * repositories. selectedSeason holds an index into either the seasons list or the
 * movieBlastSeasons list, depending on which one matched.
 */
package com.welrevex.torrvilla.ui.tv.details

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.welrevex.torrvilla.model.tvDetails.TvShowDetailsModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.stream.MovieBlastRepository
import app.stream.MovieBoxSource
import app.stream.TmdbRepository
import app.stream.TmdbRepository as TvShowRepository
import timber.log.Timber
import app.tv.details.autoSelectSeason
import app.tv.details.loadCast
import app.tv.details.loadMovieBlastSeries
import app.tv.details.loadMovieBoxSeries
import app.tv.details.loadSeriesDetails
import app.tv.details.loadTvShowDetails
import app.config.ConfigUseCase

class TvShowDetailsViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {
    lateinit var tmdbRepository: TmdbRepository
    lateinit var tvShowRepository: TvShowRepository
    /**
     * Taken from the movieId argument. When that argument is absent the id is empty, and
     * getTvShowDetails then marks the load failed without fetching.
     */
    val tvShowId: String = savedStateHandle["movieId"] ?: ""
    /**
     * Text that is not a number gives null: "42" becomes 42, and "abc" becomes null.
     */
    val movieBlastId: Int? = savedStateHandle.get<String>("movieBlastId")?.toIntOrNull()

    // The navigation argument may carry the literal text "null" instead of a missing value
    val movieBoxId: String? = savedStateHandle.get<String>("movieBoxId")?.let {
        // An empty string is also treated as absent.
        if (it.isNotEmpty() && it != "null") it else null
    }
    private val resumeSeasonNumber: Int? =
        savedStateHandle.get<String>("seasonNumber")?.toIntOrNull()
    private val resumeEpisodeNumber: Int? =
        savedStateHandle.get<String>("episodeNumber")?.toIntOrNull()
    val movieBlastRepository = MovieBlastRepository()
    val movieBoxRepository = MovieBoxSource()
    val configUseCase = ConfigUseCase()
    val state = MutableStateFlow(TvShowDetailsModel())

    init {
        Timber.Forest.d("TvShowDetailsViewModel init - tvShowId: $tvShowId, movieBlastId: $movieBlastId, movieBoxId: $movieBoxId")

        if (movieBlastId != null) {
            state.update { it.copy(movieBlastId = movieBlastId) }
        }
        if (movieBoxId != null) {
            state.update { it.copy(movieBoxId = movieBoxId) }
        }

        // Runs after the id updates above, so the ids are already in state when loadSeriesDetails
        // starts.
        getConfig()
    }

    fun autoSelectResumeSeason() {

        if (resumeSeasonNumber != null) {
            selectSeasonByNumber(resumeSeasonNumber)
        } else {
            viewModelScope.launch(context = Dispatchers.IO) {
                val currentState = state.value

                // With both lists empty, the selection is left as it is.
                if (currentState.seasons.isEmpty() && currentState.movieBlastSeasons.isEmpty()) {
                    return@launch
                }

                // Skips season 0 and seasons with no number: numbers [0, 1, 2] give index 1, and
                // if no season is numbered above 0 the index falls back to 0.
                val firstRegularSeason = currentState.seasons.indexOfFirst { (it.seasonNumber ?: 0) > 0 }
                selectSeason(if (firstRegularSeason >= 0) firstRegularSeason else 0)
                // The season last watched, when the database has one, replaces that default.
                autoSelectSeason(this@TvShowDetailsViewModel)
            }
        }
    }

    fun getConfig(): Job {
        return viewModelScope.launch {
            loadSeriesDetails(this@TvShowDetailsViewModel)
        }
    }

    fun getShowCast(): Job {
        return viewModelScope.launch {
            loadCast(this@TvShowDetailsViewModel)
        }
    }

    /**
     * The source loaders run on IO, unlike getConfig and getShowCast, which use the scope's
     * default dispatcher.
     */
    fun loadMovieBlastSeriesDetails(movieBlastId: Int): Job {
        return viewModelScope.launch(context = Dispatchers.IO) {
            loadMovieBlastSeries(movieBlastId, this@TvShowDetailsViewModel)
        }
    }

    fun loadMovieBoxSeriesDetails(movieBoxId: String): Job {
        return viewModelScope.launch(context = Dispatchers.IO) {
            loadMovieBoxSeries(movieBoxId, this@TvShowDetailsViewModel)
        }
    }

    fun selectSeasonByNumber(seasonNumber: Int) {
        val currentState = state.value

        // Looks in seasons first, then in movieBlastSeasons. For example, with numbers [1, 2, 3]
        // present only in movieBlastSeasons, season 2 gives index 1; no match leaves the selection
        // unchanged.
        val tmdbIndex = currentState.seasons.indexOfFirst { it.seasonNumber == seasonNumber }
        if (tmdbIndex >= 0) {
            selectSeason(tmdbIndex)
        } else {

            val movieBladIndex = currentState.movieBlastSeasons.indexOfFirst {
                it.seasonNumber == seasonNumber
            }
            if (movieBladIndex >= 0) {
                selectSeason(movieBladIndex)
            }
        }
    }

    fun getResumeEpisodeNumber(): Int? = resumeEpisodeNumber
    fun getResumeSeasonNumber(): Int? = resumeSeasonNumber

    /**
     * isLoading is set before the id check, so an empty id ends with isLoading false and
     * isDetailsFailed true.
     */
    fun getTvShowDetails() {
        state.update { it.copy(isLoading = true) }
        Log.d("tvShowId", "Loading TV Show ID: $tvShowId")

        if (tvShowId.isEmpty()) {
            state.update { it.copy(isLoading = false, isDetailsFailed = true) }
            return
        }

        viewModelScope.launch {
            loadTvShowDetails(this@TvShowDetailsViewModel)
        }
    }

    fun hasMovieBlastStreamsForEpisode(seasonNumber: Int, episodeNumber: Int): Boolean {
        val currentState = state.value
        val season = currentState.movieBlastSeasons.find { it.seasonNumber == seasonNumber }
        val episode = season?.episodes?.find { it.episodeNumber == episodeNumber }
        // isNullOrEmpty is true for null, so a missing season, episode or video list each give
        // false.
        return !episode?.videos.isNullOrEmpty()
    }

    fun selectSeason(index: Int) {
        state.update { it.copy(selectedSeason = index) }
    }
}
