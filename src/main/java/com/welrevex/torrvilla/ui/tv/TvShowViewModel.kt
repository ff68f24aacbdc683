/*
 * Drives the TV show screen by sharing a TvShowModel state flow, an error counter and three
 * repositories with loader classes, each of which receives this view model. Creation resets the
 * state and runs TvShowInitializer, logs the error counter as it changes, runs an
 * ErrorCountWatcher and checks the streaming tooltip. Most loads launch on the IO dispatcher and
 * return their Job, so callers can cancel or join them. When the counter reaches five,
 * TvShowInitializer runs again.
 */
package com.welrevex.torrvilla.ui.tv

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.core.data.model.tv.TvShowResponse
import com.welrevex.core.data.model.tv.TvShowTypes
import com.welrevex.torrvilla.model.TvShowModel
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
import app.tvshow.DismissStreamingTooltipCoroutine
import app.tvshow.ErrorCountWatcher
import app.tvshow.MovieBlastLoader
import app.tvshow.MovieBoxChannelLoader
import app.tvshow.StreamingTooltipToggleCoroutine
import app.tvshow.TrendingTvShowsLoader
import app.tvshow.TvShowInitializer
import app.tvshow.TvShowListLoader
import app.config.ConfigUseCase

class TvShowViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Not set here, and reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var tmdbRepository: TmdbRepository
    val movieBlastRepository = MovieBlastRepository()
    val movieBoxRepository = MovieBoxSource()
    val state = MutableStateFlow(TvShowModel())
    /**
     * Counts failed loads. getConfig sets it back to 0, and 0 is never logged because the
     * collector ignores counts below 1.
     */
    val errorCounter = MutableStateFlow(0)
    val configUseCase = ConfigUseCase()

    init {
        getConfig()
        observeErrorCounter()
        viewModelScope.launch { ErrorCountWatcher(this@TvShowViewModel)() }
        checkStreamingTooltipState()
    }

    private fun checkStreamingTooltipState() {
        viewModelScope.launch(context = Dispatchers.IO) {
            StreamingTooltipToggleCoroutine(this@TvShowViewModel)(this)
        }
    }

    fun getTrendingTvShows(tvShowRepository: TvShowRepository): Job {
        return viewModelScope.launch(context = Dispatchers.IO) {
            TrendingTvShowsLoader(tvShowRepository, this@TvShowViewModel)()
        }
    }

    fun getTvShowList(tvShowRepository: TvShowRepository, tvShowTypes: TvShowTypes = TvShowTypes.POPULAR): Job {
        return viewModelScope.launch(context = Dispatchers.IO) {
            TvShowListLoader(tvShowRepository, tvShowTypes, this@TvShowViewModel)()
        }
    }

    fun loadMovieBlastSeriesContent(): Job {
        return viewModelScope.launch(context = Dispatchers.IO) {
            MovieBlastLoader(this@TvShowViewModel)()
        }
    }

    /**
     * The callback is passed to the loader along with the category.
     */
    fun loadMovieBoxCategory(category: String, callback: (List<TvShowResponse.Result>) -> Unit): Job {
        return viewModelScope.launch(context = Dispatchers.IO) {
            MovieBoxChannelLoader(category, this@TvShowViewModel, callback)()
        }
    }

    private fun observeErrorCounter(): Job {
        return viewModelScope.launch(context = Dispatchers.IO) {
            // Kept outside the collect lambda so their values survive from one emission to the
            // next.
            var lastLoggedErrorCount = 0
            var lastErrorCheckTime = 0L

            errorCounter.collect { count ->
                if (count > 0) {
                    val currentTime = System.currentTimeMillis()
                    // A StateFlow skips equal consecutive values, so the time check matters after
                    // a reset: for counts 3, 0, 3, the second 3 is logged only if more than 5000
                    // ms have passed since the first.
                    if (count != lastLoggedErrorCount || currentTime - lastErrorCheckTime > 5000) {
                        Timber.Forest.e("Error count: $count - Some components failed to load data")
                        lastLoggedErrorCount = count
                        lastErrorCheckTime = currentTime
                    }

                    // Every emission of 5 or more calls onFailure, so counts 5, 6 and 7 launch
                    // three separate initializer runs.
                    if (count >= 5) {
                        Timber.Forest.w("High error count detected. API endpoints may be blocked or server is down.")
                        onFailure()
                    }
                }
            }
        }
    }

    fun onFailure(): Job {
        return viewModelScope.launch(context = Dispatchers.IO) {
            TvShowInitializer(this@TvShowViewModel)()
        }
    }

    /**
     * Arguments are positional and must follow the TvShowResponse.Result constructor order:
     * releaseDate fills the third slot, title the sixth, and the seventh is always null. genreIds
     * is copied into a new list.
     */
    fun MovieResponse.Result.toTvShowResult() = TvShowResponse.Result(
        adult,
        backdropPath,
        releaseDate,
        genreIds?.toList(),
        id,
        title,
        null,
        originalLanguage,
        originalTitle,
        overview,
        popularity,
        posterPath,
        voteAverage,
        voteCount,
        imdbId,
        movieBlastId = movieBlastId,
        movieBoxId = movieBoxId
    )

    fun dismissStreamingTooltip() {
        viewModelScope.launch(context = Dispatchers.IO) {
            DismissStreamingTooltipCoroutine(this@TvShowViewModel)(this)
        }
    }

    /**
     * Clears every list and sets isLoading before the initializer starts. Unlike the other loads,
     * the initializer runs on the scope's default dispatcher, not IO.
     */
    fun getConfig() {
        errorCounter.value = 0
        state.update {
            it.copy(
                tvShowList = emptyMap(),
                trendingList = emptyList(),
                isLoading = true,
                mbFeaturedSeries = emptyList(),
                mbRecommendedSeries = emptyList(),
                mbPopularSeries = emptyList(),
                mbBoxTopSeries = emptyList(),
                mbBoxSouthIndian = emptyList(),
                mbBoxRealityTv = emptyList(),
                mbBoxIndianDrama = emptyList(),
                mbBoxKoreanDrama = emptyList()
            )
        }
        viewModelScope.launch {
            TvShowInitializer(this@TvShowViewModel)()
        }
    }

    fun updatePagerState(pagerState: Int) {
        state.update { it.copy(currentPage = pagerState) }
    }
}
