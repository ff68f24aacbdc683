package com.welrevex.torrvilla.ui.showcase

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.welrevex.core.data.model.movie.MovieTypes
import com.welrevex.torrvilla.model.ShowCaseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.stream.IndiaStreamsRepository
import app.stream.MovieBlastRepository
import app.stream.MovieBoxSource
import app.stream.TmdbRepository
import showcase.dismissStreamingTooltip
import showcase.InitShowCaseJob
import showcase.loadIndiaStreamsAction
import showcase.loadMovieBlastContent
import showcase.LoadMovieBoxRankingJob
import showcase.LoadTmdbMovieListJob
import showcase.LoadTrendingMoviesJob
import showcase.updateStreamingTooltipFlag
import app.config.ConfigUseCase

class ShowCaseScreenViewModel(application: Application) : AndroidViewModel(application) {
    lateinit var tmdbRepository: TmdbRepository
    val indiaStreamsRepository: IndiaStreamsRepository = IndiaStreamsRepository()
    val movieBlastRepository: MovieBlastRepository = MovieBlastRepository()
    val movieBoxRepository: MovieBoxSource = MovieBoxSource()
    
    val state = MutableStateFlow(ShowCaseModel())
    val configUseCase: ConfigUseCase = ConfigUseCase()
    
    // Track API call completion for error state
    private var totalApiCalls = 0
    private var completedApiCalls = 0
    private var successCount = 0
    private var failureCount = 0
    private var isRefreshRequest = false  // Track if this is a retry/refresh

    fun getTrendingMovies() = viewModelScope.launch(Dispatchers.IO) { LoadTrendingMoviesJob(this@ShowCaseScreenViewModel)() }

    fun getIndiaStreamsMovieList(movieTypes: MovieTypes, title: String) =
        viewModelScope.launch(Dispatchers.IO) { loadIndiaStreamsAction(movieType = movieTypes, this@ShowCaseScreenViewModel, title) }

    fun getMovieBlastMobileContent() = viewModelScope.launch(Dispatchers.IO) { loadMovieBlastContent(this@ShowCaseScreenViewModel) }

    fun getMovieList(movieTypes: MovieTypes = MovieTypes.POPULAR) = viewModelScope.launch(Dispatchers.IO) { LoadTmdbMovieListJob(this@ShowCaseScreenViewModel, movieTypes)() }

    fun getMovieBoxRanking(type: MovieTypes, name: String) = viewModelScope.launch(Dispatchers.IO) { LoadMovieBoxRankingJob(this@ShowCaseScreenViewModel, name, type)() }

    private fun loadData(isRefreshRequest: Boolean) {
        // Calculate expected API calls based on enabled sources
        val tmdbApis = 8
        val movieBlastApis = if (movieBlastRepository.isAvailable()) 1 else 0
        // MovieBox APIs are only counted when MovieBox is enabled
        val movieBoxApis = if (MovieBoxSource.isMovieBoxEnabled()) 4 else 0
        // Expected number of onApiComplete calls for this load: 8 + 1 + 4 = 13 with both optional
        // sources on, and 8 with neither. The error state depends on this count.
        synchronized(this) {
            totalApiCalls = tmdbApis + movieBlastApis + movieBoxApis
            // Counters restart at zero so the all-failed check counts only calls made after this
            // reset.
            completedApiCalls = 0
            successCount = 0
            failureCount = 0
            
            // Track if this is a refresh request
            this.isRefreshRequest = isRefreshRequest
        }
        
        // Reset error and content lists; initial load shows loading, refresh shows reloading
        state.update {
            it.copy(
                isLoading = !isRefreshRequest,
                hasError = false,  // Always reset error on any load
                isRefreshing = isRefreshRequest,
                movieList = emptyMap(),
                latestMovieCarouselList = emptySet(),
                movieBlastContent = emptyList(),
                indiaStreamsList = emptyList(),
                movieBoxRankingList = emptyList(),
                trendingList = emptyList(),
                promotedMovieList = emptyList(),
            )
        }
        // Started after the state reset and counter setup, so the job sees the cleared lists and
        // the new totals.
        viewModelScope.launch { InitShowCaseJob(this@ShowCaseScreenViewModel)() }
    }
    
    /**
     * The counters are plain Ints, so the lock stops concurrent callers from losing increments.
     */
    @Synchronized
    fun onApiComplete(isSuccess: Boolean) {
        completedApiCalls++
        if (isSuccess) {
            successCount++
            // Hide loading indicators as soon as any API succeeds (progressive loading)
            state.update { it.copy(hasError = false, isLoading = false, isRefreshing = false) }
        } else {
            failureCount++
        }
        
        // Check if ALL APIs have completed AND all failed -> Show error state
        // Only set error when every API fails—never when some succeed, so one failing API does not break the whole UI
        if (completedApiCalls >= totalApiCalls && successCount == 0) {
            state.update {
                it.copy(
                    hasError = true,
                    isLoading = false,
                    isRefreshing = false
                )
            }
        }
    }

    fun refresh() {
        // Refresh clears the content like the first load but shows isRefreshing instead of
        // isLoading.
        loadData(isRefreshRequest = true)
    }

    /** Retry of the config-failed dialog: loads config and every source again. */
    fun onConfigFailure() = loadData(isRefreshRequest = false)

    fun updatePagerState(lastScrollOffset: Int) {
        state.update { it.copy(currentPage = lastScrollOffset) }
    }

    private fun checkStreamingTooltipState() {
        viewModelScope.launch(Dispatchers.IO) { updateStreamingTooltipFlag(this@ShowCaseScreenViewModel) }
    }

    fun dismissStreamingTooltip() {
        viewModelScope.launch(Dispatchers.IO) { dismissStreamingTooltip(this@ShowCaseScreenViewModel) }
    }

    companion object {
        val PROMOTED_MOVIE_TYPES = setOf(
            MovieTypes.MB_TRENDING,
            MovieTypes.MB_LATEST_MOVIES,
            MovieTypes.MB2_CINEMA,
            MovieTypes.MB2_TRENDING,
            MovieTypes.MB2_BOLLYWOOD,
            MovieTypes.MB2_HOLLYWOOD
        )
    }

    /**
     * loadData runs first so the state and counters are set before the tooltip job starts.
     */
    init {
        loadData(false)
        checkStreamingTooltipState()
    }
}
