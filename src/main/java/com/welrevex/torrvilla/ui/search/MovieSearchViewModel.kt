/*
 * Drives a movie search from one query string. onQueryChange stores the query in _query, which
 * feeds the paged movies flow once it has stayed unchanged for 500 ms. It also starts a separate
 * delayed job for the Stremio results. Each new query cancels the previous Stremio job before
 * launching another. _isLoading and _stremioResults are public, and the view model is passed to
 * both search helpers as this@MovieSearchViewModel.
 */
package com.welrevex.torrvilla.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.search.FlowSource
import app.search.MovieStremioSearchJob
import app.search.SearchFlowBuilder
import app.stream.Singletons
import app.stream.StremioRepository
import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.core.data.model.stremio.StremioMovieMetadata
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/** Movie-only search: TMDB movies (paged) and Stremio cinemeta for one debounced query. */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class MovieSearchViewModel : ViewModel() {
    val stremioRepository = StremioRepository()
    val tmdbRepository by lazy { Singletons.tmdbClient() }

    private val _query = MutableStateFlow("")
    val query = _query.asStateFlow()
    val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()
    val _stremioResults = MutableStateFlow<List<StremioMovieMetadata>>(emptyList())
    val stremioResults = _stremioResults.asStateFlow()

    /**
     * cachedIn(viewModelScope) keeps the loaded pages for every collector for the life of the view
     * model, so a recollect does not restart paging.
     */
    @Suppress("UNCHECKED_CAST")
    val movies = (FlowSource(_query, 0).debounce(500).transformLatest<Any?, Any?> {
        SearchFlowBuilder(0, this, it, this@MovieSearchViewModel)
    }.flowOn(Dispatchers.IO) as Flow<PagingData<MovieResponse.Result>>).cachedIn(viewModelScope)

    private var searchJob: Job? = null

    fun onQueryChange(newQuery: String) {
        _query.value = newQuery
        // Cancelling first stops a Stremio search for a superseded query, even while it is still
        // inside its 500 ms wait.
        searchJob?.cancel()
        // An empty query shows no spinner and launches nothing; this method leaves stremioResults
        // holding their last value.
        _isLoading.value = newQuery.isNotEmpty()
        if (newQuery.isNotEmpty()) {
            searchJob = viewModelScope.launch(Dispatchers.IO) {
                // A job cancelled within these 500 ms never reaches MovieStremioSearchJob,
                // matching the debounce of the paged flow.
                delay(500)
                MovieStremioSearchJob(this@MovieSearchViewModel, newQuery)
            }
        }
    }
}
