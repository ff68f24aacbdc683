/*
 * Resolves the movieType route argument to a MovieTypes value, derives a screen title and whether
 * the type is one of the six MovieBlast categories, and holds the repositories and config use case
 * the screen works with. Paged results are exposed through movieResponse, a read-only view of a
 * public mutable flow seeded with empty PagingData. init and each public load function launch an
 * IO coroutine in viewModelScope that constructs one loader class, and those launches are
 * cancelled when the view model is cleared.
 */
package com.welrevex.torrvilla.ui.viewall

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import android.app.Application
import app.stream.IndiaStreamsRepository
import app.stream.MovieBlastRepository
import app.stream.MovieBoxSource
import app.stream.MoviePagingSource
import app.stream.TmdbRepository
import app.config.ConfigUseCase
import app.viewall.IndiaStreamsLoader
import app.viewall.MovieBlastLoader
import app.viewall.MovieBoxLoader
import app.viewall.MovieListLoader
import app.viewall.ViewAllInitCoroutine
import com.welrevex.core.data.model.movie.MovieTypes
import com.welrevex.core.data.model.movie.MovieResponse.Result as UnifiedMovie
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.Locale

class ViewAllViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {

    val movieTypesBundle: String = savedStateHandle.get<String>("movieType") ?: MovieTypes.POPULAR.name
    /**
     * valueOf throws IllegalArgumentException if the argument is not a MovieTypes name.
     */
    val movieTypes: MovieTypes = MovieTypes.valueOf(movieTypesBundle)

    // Check if this is a MovieBlast category
    val isMovieBlast = movieTypes in listOf(
        MovieTypes.MB_TRENDING,
        MovieTypes.MB_LATEST_MOVIES,
        MovieTypes.MB2_CINEMA,
        MovieTypes.MB2_TRENDING,
        MovieTypes.MB2_BOLLYWOOD,
        MovieTypes.MB2_HOLLYWOOD
    )
    
    // Fixed titles for MovieBlast categories, otherwise derived from the type name
    val displayTitle: String = when (movieTypes) {
        // Names outside these six are lowercased, get a capital first letter and have underscores
        // turned to spaces, so a name written ABC_DEF becomes Abc def.
        MovieTypes.MB_TRENDING -> "Trending"
        MovieTypes.MB_LATEST_MOVIES -> "Latest Movies"
        MovieTypes.MB2_CINEMA -> "Cinema"
        MovieTypes.MB2_TRENDING -> "Trending Now"
        MovieTypes.MB2_BOLLYWOOD -> "Bollywood"
        MovieTypes.MB2_HOLLYWOOD -> "Hollywood"
        else -> movieTypesBundle.lowercase()
            .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }
            .replace("_", " ")
    }

    /**
     * Both are lateinit, so reading either before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var movieListPagingSource: MoviePagingSource
    lateinit var tmdbRepository: TmdbRepository
    val indiaStreamsRepository = IndiaStreamsRepository()
    val movieBlastRepository = MovieBlastRepository()
    val movieBoxRepository = MovieBoxSource()
    val configUseCase = ConfigUseCase()

    /**
     * Starts as empty PagingData so collectors see an empty list before any load completes.
     */
    val _movieResponse: MutableStateFlow<PagingData<UnifiedMovie>> = MutableStateFlow(PagingData.empty())
    val movieResponse = _movieResponse.asStateFlow()

    init {
        init()
    }

    private fun init() {
        // Started during construction from the init block, on IO rather than the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            ViewAllInitCoroutine()
        }
    }

    fun loadIndiaStreamsMovies() {
        viewModelScope.launch(Dispatchers.IO) {
            IndiaStreamsLoader()
        }
    }

    fun loadMovieBlastMovies() {
        viewModelScope.launch(Dispatchers.IO) {
            MovieBlastLoader()
        }
    }

    /**
     * Load MovieBox content
     */
    fun loadMovieBoxMovies() {
        viewModelScope.launch(Dispatchers.IO) {
            MovieBoxLoader()
        }
    }

    fun loadRegularMovies() {
        viewModelScope.launch(Dispatchers.IO) {
            MovieListLoader()
        }
    }

}
