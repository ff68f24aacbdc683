/*
 * Reads route arguments from the saved state, picks one episode source and launches loader objects
 * that are handed this view model, exposing their results as read-only flows. The order is
 * MovieBox when its id is present and MovieBoxSource.isMovieBoxEnabled() is true, then MovieBlast
 * when its id is present and the repository reports available, otherwise TMDB. init makes this
 * choice with config loading as the fallback, loadEpisodes repeats it with a season load instead,
 * and the latest-watched lookup starts in init whichever branch runs.
 */
package com.welrevex.torrvilla.ui.tv.episodes

import app.episodes.ui.LoadConfigCoroutine
import app.episodes.ui.LoadLatestWatchedEpisode
import app.episodes.ui.LoadMovieBlastEpisodes
import app.episodes.ui.LoadMovieBoxEpisodes
import app.episodes.ui.LoadSeasonEpisodes
import app.stream.MovieBlastRepository
import app.stream.MovieBoxSource
import app.stream.TmdbRepository as TmdbClient
import app.config.ConfigUseCase
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import android.app.Application
import com.welrevex.torrvilla.model.TvEpisodesBottomSheetState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class TvEpisodesBottomSheetViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {

    /**
     * Empty when absent, which loadLatestWatchedEpisode treats as having no TMDB id.
     */
    val tvShowId: String = savedStateHandle["tvShowId"] ?: ""
    /**
     * Falls back to season 1, and this number goes into the watched-episode key prefix.
     */
    val seasonNumber: Int = savedStateHandle["seasonNumber"] ?: 1
    private val seasonName: String = savedStateHandle["seasonName"] ?: ""
    // MovieBlast fields
    val movieBlastId: Int? = savedStateHandle.get<String>("movieBlastId")?.toIntOrNull()
    /**
     * Null, empty and the literal text "null" all become null, so such values never select
     * MovieBox.
     */
    val movieBoxId: String? = savedStateHandle.get<String>("movieBoxId")?.takeIf { it.isNotEmpty() && it != "null" }
    val showTitle: String = savedStateHandle["contentTitle"] ?: ""
    val showPoster: String = savedStateHandle["posterPath"] ?: ""
    /**
     * An Int route argument; its default -1 means there is no episode to resume.
     */
    val resumeEpisodeNumber: Int? = savedStateHandle.get<Int>("episodeNumber")
    val downloadMode: Boolean = savedStateHandle.get<Boolean>("downloadMode") ?: false

    /**
     * Reading it before something assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var tvShowRepository: TmdbClient

    /**
     * Internal rather than private so module code such as the loaders given this instance can
     * write it, while the UI only sees state.
     */
    internal val _state = MutableStateFlow(
        TvEpisodesBottomSheetState(seasonName = seasonName)
    )
    val state = _state.asStateFlow()

    /**
     * Latest watched episode in this season.
     */
    internal val _latestWatchedEpisode = MutableStateFlow<Int?>(null)
    val latestWatchedEpisode = _latestWatchedEpisode.asStateFlow()

    private fun getConfig() {
        viewModelScope.launch {
            LoadConfigCoroutine(this@TvEpisodesBottomSheetViewModel)()
        }
    }

    /**
     * Load the latest watched episode of this season on the IO dispatcher.
     */
    private fun loadLatestWatchedEpisode() {
        // Same MovieBox, MovieBlast, TMDB order as init but without the enabled or available
        // checks: with only movieBlastId 42 and season 2 the prefix is movieblast:42:S2E; with no
        // id the method returns without launching.
        val seriesId = when {
            movieBoxId != null -> "moviebox:$movieBoxId"
            movieBlastId != null -> "movieblast:$movieBlastId"
            tvShowId.isNotEmpty() -> "tmdb:$tvShowId"
            else -> return
        }
        
        // Episode key prefix: {seriesId}:S{seasonNumber}E
        val episodePrefix = "$seriesId:S${seasonNumber}E"
        
        viewModelScope.launch(Dispatchers.IO) {
            LoadLatestWatchedEpisode(this@TvEpisodesBottomSheetViewModel, episodePrefix).invoke()
        }
    }

    /**
     * Repository for MovieBlast
     */
    val movieBlastRepository = MovieBlastRepository()

    /**
     * Repository for MovieBox
     */
    val movieBoxRepository = MovieBoxSource()

    val configUseCase = ConfigUseCase()

    /**
     * Initializers and init blocks run in textual order, so movieBlastRepository above is already
     * built when isAvailable() is called here.
     */
    init {
        Timber.d("TvEpisodesBottomSheetViewModel init - tvShowId: $tvShowId, seasonNumber: $seasonNumber, movieBlastId: $movieBlastId, movieBoxId: $movieBoxId")
        when {
            // Priority 1: MovieBox
            movieBoxId != null && MovieBoxSource.isMovieBoxEnabled() -> loadMovieBoxEpisodes()
            // Priority 2: MovieBlast
            movieBlastId != null && movieBlastRepository.isAvailable() -> loadMovieBlastEpisodes()
            // Priority 3: TMDB
            else -> getConfig()
        }
        loadLatestWatchedEpisode()
    }

    /**
     * Load MovieBlast episodes
     */
    private fun loadMovieBlastEpisodes() {
        viewModelScope.launch(Dispatchers.IO) {
            LoadMovieBlastEpisodes(this@TvEpisodesBottomSheetViewModel).invoke()
        }
    }

    /**
     * Load MovieBox episodes
     */
    private fun loadMovieBoxEpisodes() {
        viewModelScope.launch(Dispatchers.IO) {
            LoadMovieBoxEpisodes(this@TvEpisodesBottomSheetViewModel).invoke()
        }
    }

    fun loadEpisodes() {
        // Priority: MovieBox > MovieBlast > TMDB
        when {
            movieBoxId != null && MovieBoxSource.isMovieBoxEnabled() -> {
                loadMovieBoxEpisodes()
            }
            movieBlastId != null && movieBlastRepository.isAvailable() -> {
                loadMovieBlastEpisodes()
            }
            else -> {
                // No dispatcher is given, so this runs on viewModelScope's main dispatcher, unlike
                // the IO launches for the other sources.
                viewModelScope.launch {
                    LoadSeasonEpisodes(this@TvEpisodesBottomSheetViewModel).invoke()
                }
            }
        }
    }

}
