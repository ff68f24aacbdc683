/*
 * Runs one query across several sources at once. Two paged TMDB flows, one for movies and one for
 * TV, are fed from the debounced query. Each query also gets one search job, and searches launched
 * through launchSearch from inside it are its children. onQueryChange stores the query, cancels
 * the previous job and with it those children, then starts DebouncedSearch. The TMDB repositories
 * are assigned inside tmdbReady, so both paged flows and the TV search join that job first. The
 * anime tab shows garneTixResults and animeWorldResults, which updateCombinedAnimeResults
 * republishes as one list.
 */
package com.welrevex.torrvilla.ui.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.config.ConfigUseCase
import app.search.DebouncedSearch
import app.search.GarneTixInitializer
import app.search.MultiModeFlow
import app.search.SearchPagerCollector
import app.search.StremioSearchJob
import app.search.TmdbApiKeyLoader
import app.search.TvShowSearchJob
import app.search.animeWorldSearch
import app.search.garneTixSearch
import app.search.movieBlastSearch
import app.search.movieBoxSearch
import app.stream.AnimeRepository
import app.stream.MovieBlastRepository
import app.stream.MovieBoxSource
import app.stream.Repository
import app.stream.StremioRepository
import app.stream.TmdbRepository
import com.welrevex.core.data.model.anime.HiAnimeItem
import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.core.data.model.stremio.StremioMovieMetadata
import com.welrevex.core.data.model.tv.TvShowResponse
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/**
 * The Search tab: one query searched across TMDB (paged movies and TV), Stremio cinemeta,
 * MovieBlast, MovieBox, GarneTix and AnimeWorld. A new query cancels the searches of the last one.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class UnifiedSearchViewModel(application: Application) : AndroidViewModel(application) {
    val configUseCase = ConfigUseCase()
    val stremioRepository = StremioRepository()
    val movieBlastRepository = MovieBlastRepository()
    val movieBoxRepository = MovieBoxSource()
    val garneTixRepository = Repository.getInstance(application)
    val animeWorldRepository = AnimeRepository.getInstance()
    /**
     * lateinit: reading either repository before tmdbReady has finished throws
     * UninitializedPropertyAccessException, which is why every use below joins tmdbReady first.
     */
    lateinit var tmdbRepository: TmdbRepository
    lateinit var tvShowRepository: TmdbRepository
    /**
     * searchAnime runs GarneTixInitializer before each GarneTix search while this is false.
     */
    var isGarneTixInitialized = false

    // Both TMDB searches wait for this: the key comes from the config.
    private val tmdbReady = viewModelScope.launch(Dispatchers.IO) {
        tmdbRepository = TmdbRepository(TmdbApiKeyLoader(this@UnifiedSearchViewModel))
        // Movies and TV share one repository instance, and so one key.
        tvShowRepository = tmdbRepository
    }

    private val _query = MutableStateFlow("")
    val query = _query.asStateFlow()
    private val _selectedTab = MutableStateFlow(0)
    /**
     * Index of the visible results tab; only onTabSelected changes it, and it stores any index it
     * is given unchecked.
     */
    val selectedTab = _selectedTab.asStateFlow()
    val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    val _stremioResults = MutableStateFlow<List<StremioMovieMetadata>>(emptyList())
    val stremioResults = _stremioResults.asStateFlow()
    val _movieBlastResults = MutableStateFlow<List<MovieResponse.Result>>(emptyList())
    val movieBlastResults = _movieBlastResults.asStateFlow()
    val _movieBlastSeriesResults = MutableStateFlow<List<TvShowResponse.Result>>(emptyList())
    val movieBlastSeriesResults = _movieBlastSeriesResults.asStateFlow()
    val _movieBoxResults = MutableStateFlow<List<MovieResponse.Result>>(emptyList())
    val movieBoxResults = _movieBoxResults.asStateFlow()
    val _movieBoxSeriesResults = MutableStateFlow<List<TvShowResponse.Result>>(emptyList())
    val movieBoxSeriesResults = _movieBoxSeriesResults.asStateFlow()
    val _tvShowResults = MutableStateFlow<List<TvShowResponse.Result>>(emptyList())
    val tvShowResults = _tvShowResults.asStateFlow()

    // Each anime source keeps its own last results; the tab shows them merged.
    val garneTixResults = CopyOnWriteArrayList<HiAnimeItem>()
    /**
     * CopyOnWriteArrayList lets the anime searches, running as separate coroutines on IO, change
     * these lists while updateCombinedAnimeResults iterates over a snapshot.
     */
    val animeWorldResults = CopyOnWriteArrayList<HiAnimeItem>()
    private val _animeResults = MutableStateFlow<List<HiAnimeItem>>(emptyList())
    val animeResults = _animeResults.asStateFlow()

    /**
     * Both flows are built at construction and cached in viewModelScope, so every collector shares
     * one pager per query.
     */
    val movies: Flow<PagingData<MovieResponse.Result>> = pagedSearch(0)
    val tvShows: Flow<PagingData<TvShowResponse.Result>> = pagedSearch(1)

    private var searchJob: Job? = null

    /** Kind 0 pages TMDB movies, 1 TMDB TV shows, for each non-empty query that stays 500 ms. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> pagedSearch(kind: Int) =
        (MultiModeFlow(_query.debounce(500), kind).transformLatest<Any?, Any?> {
            // The first query may wait here until the TMDB repository has been created.
            tmdbReady.join()
            // The cast assumes MultiModeFlow emits the query as a String; anything else throws
            // ClassCastException.
            SearchPagerCollector(kind, this, it as String, this@UnifiedSearchViewModel)
        } as Flow<PagingData<T>>).cachedIn(viewModelScope)

    fun onQueryChange(newQuery: String) {
        _query.value = newQuery
        searchJob?.cancel()
        // An empty query clears the spinner and starts no search.
        _isLoading.value = newQuery.isNotEmpty()
        if (newQuery.isNotEmpty()) {
            // No delay is added here; the query and this view model go straight to DebouncedSearch
            // on IO.
            searchJob = viewModelScope.launch(Dispatchers.IO) { DebouncedSearch(this@UnifiedSearchViewModel, newQuery) }
        }
    }

    fun onTabSelected(index: Int) {
        _selectedTab.value = index
    }

    /** Runs [block] beside the caller, as a child of its (search) job. */
    private suspend fun launchSearch(block: suspend () -> Unit) {
        // The new scope takes the caller's whole context, including its Job. The launched block is
        // therefore a child of the calling coroutine: the caller returns at once, its job
        // completes only after the child, and cancelling it cancels the child too.
        CoroutineScope(currentCoroutineContext()).launch { block() }
    }

    /**
     * Each search function returns as soon as its child is launched, so several called in a row
     * run concurrently.
     */
    suspend fun searchMovieBox(query: String) = launchSearch { movieBoxSearch(query) }

    suspend fun searchMovieBlast(query: String) = launchSearch { movieBlastSearch(query) }

    suspend fun searchStremioMovies(query: String) = launchSearch { StremioSearchJob(this, query) }

    suspend fun searchTvShows(query: String) = launchSearch {
        // The TV search needs tvShowRepository, which exists only after tmdbReady has finished.
        tmdbReady.join()
        TvShowSearchJob(this, query)
    }

    suspend fun searchAnime(query: String) {
        launchSearch {
            // Setup and search run in sequence in one child, so garneTixSearch starts only after
            // GarneTixInitializer returns.
            if (!isGarneTixInitialized) GarneTixInitializer(this)
            garneTixSearch(query)
        }
        // AnimeWorld runs in a separate child, in parallel with GarneTix's setup and search.
        launchSearch { animeWorldSearch(query) }
    }

    /** GarneTix results first, then AnimeWorld's. */
    fun updateCombinedAnimeResults() {
        // Each call rebuilds the list from both sources' current contents. For example, GarneTix
        // [a, b] and AnimeWorld [c] give [a, b, c].
        _animeResults.value = garneTixResults + animeWorldResults
    }
}
