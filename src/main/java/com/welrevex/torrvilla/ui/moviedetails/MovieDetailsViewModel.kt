/*
 * Holds the movie details screen state and fills it from one of several catalog sources, chosen by
 * the ids passed as navigation arguments. The ids are read once from the SavedStateHandle at
 * construction. getDetails sets the loading flag and launches exactly one loader in
 * viewModelScope, passing this view model to it. The three updateStateFrom methods map each
 * source's response into MovieDetailsModel through state.update and copy, so fields a source does
 * not set keep their previous values, and each one clears isLoading. Construction also starts
 * ErrorFlowCollector and DecodedConfigLoader before any call to getDetails.
 */
package com.welrevex.torrvilla.ui.moviedetails

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.moviedetails.ErrorFlowCollector
import app.moviedetails.MovieBlastDetailFetcher
import app.moviedetails.MovieBoxDetailFetcher
import app.moviedetails.StremioMetadataFetcher
import app.moviedetails.DecodedConfigLoader
import app.moviedetails.MovieCastLoader
import app.moviedetails.MovieCastByIdLoader
import app.moviedetails.MovieDetailsLoader
import app.moviedetails.loadRelatedMovies
import app.moviedetails.loadRelatedMoviesById
import app.moviedetails.preloadStreams
import app.moviedetails.loadStremioFallback
import app.stream.MovieBlastRepository
import app.stream.MovieBoxSource
import app.stream.StremioRepository
import app.stream.TmdbRepository
import com.welrevex.core.data.model.movie.MovieCredits
import com.welrevex.core.data.model.movie.MovieDetails
import com.welrevex.core.data.model.movieblast.MovieBlastDetailResponse
import com.welrevex.core.data.model.moviebox.MovieBoxSubject
import com.welrevex.core.data.model.stremio.StremioMovieMetadata
import com.welrevex.torrvilla.model.movieDetails.MovieDetailsModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import app.config.ConfigUseCase
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class MovieDetailsViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, because
     * lateinit has no default value.
     */
    lateinit var tmdbRepository: TmdbRepository


    val movieId: String? = savedStateHandle["movieId"]
    val imdbId: String? = savedStateHandle["imdbId"]
    /**
     * The argument is stored as a String and parsed here, so a value that is not numeric becomes
     * null and getDetails skips the MovieBlast branch.
     */
    private val movieBlastId: Int? = savedStateHandle.get<String>("movieBlastId")?.toIntOrNull()
    private val movieBoxId: String? = savedStateHandle["movieBoxId"]

    val stremioRepository = StremioRepository()
    val movieBlastRepository = MovieBlastRepository()
    val movieBoxRepository = MovieBoxSource()

    val configUseCase = ConfigUseCase()
    /**
     * state.update is an atomic read-modify-write, so loaders running in separate coroutines can
     * each write their own fields without losing the others' changes.
     */
    val state = MutableStateFlow(MovieDetailsModel())
    val errorCountFlow = MutableStateFlow(0)

    /**
     * Both calls only launch coroutines and return at once, so construction does not wait for the
     * config or the error collector.
     */
    init {
        collectErrorCountFlow()
        getConfig()
    }

    private fun collectErrorCountFlow() = viewModelScope.launch { ErrorFlowCollector(this@MovieDetailsViewModel)  }

    private fun fetchFromMovieBlast(movieBlastId: Int) = viewModelScope.launch {
        MovieBlastDetailFetcher(
            movieBlastId = movieBlastId,
            viewModel = this@MovieDetailsViewModel
        )
    }

    private fun fetchFromMovieBox(movieBoxId: String) = viewModelScope.launch {
        MovieBoxDetailFetcher(
            viewModel = this@MovieDetailsViewModel,
            movieBoxId = movieBoxId
        )
    }

    fun fetchFromStremioWithId(imdbId: String) = viewModelScope.launch {
        StremioMetadataFetcher(
            viewModel = this@MovieDetailsViewModel,
            stremioId = imdbId
        )
    }


    fun getConfig() = viewModelScope.launch { DecodedConfigLoader(this@MovieDetailsViewModel)   }

    fun getMovieCast() = viewModelScope.launch { MovieCastLoader(this@MovieDetailsViewModel)}

    fun getMovieCastWithId(movieId: String) = viewModelScope.launch {
        MovieCastByIdLoader(
            viewModel = this@MovieDetailsViewModel,
            movieId = movieId
        )
    }

    fun getMovieDetails() = viewModelScope.launch { MovieDetailsLoader(this@MovieDetailsViewModel) }

    fun getRelatedMovies() = viewModelScope.launch { loadRelatedMovies() }

    fun getRelatedMoviesWithId(movieId: String) = viewModelScope.launch {
        loadRelatedMoviesById(movieId)
    }

    /**
     * Each argument is copied to a field. Fields not named here, such as genreList and castList,
     * keep whatever an earlier update set.
     */
    fun updateStateFromMovieBlast(details: MovieBlastDetailResponse) {
        state.update {
            // A missing rating becomes NaN rather than 0, so it stays distinct from a real zero. A
            // runtime of "118" gives 118, and a value that is not numeric gives 0. movieBlastId
            // comes from the navigation argument, not from the response, and query is the bare
            // title.
            it.copy(
                backdropPath = details.backdropPath.orEmpty(),
                originalTitle = details.title.orEmpty(),
                overview = details.overview.orEmpty(),
                posterPath = details.posterPath.orEmpty(),
                releaseDate = details.releaseDate.orEmpty(),
                voteAverage = details.voteAverage ?: Double.NaN,
                runTime = details.runtime?.toIntOrNull() ?: 0,
                isLoading = false,
                imdbId = details.imdbExternalId.orEmpty(),
                tmdbId = details.tmdbId?.toString().orEmpty(),
                movieBlastId = movieBlastId,
                movieBlastVideos = details.videos.orEmpty(),
                query = details.title.orEmpty()
            )
        }
    }

    /**
     * A null movieId is passed on as an empty string.
     */
    fun preloadMovieBoxStreams(subject: MovieBoxSubject, movieId: String?) = viewModelScope.launch {
        preloadStreams(subject, movieId.orEmpty())
    }

    fun tryFetchFromStremio() = viewModelScope.launch { loadStremioFallback() }

    fun updateStateFromMovieBox(subject: MovieBoxSubject, movieId: String?) {
        // Clean and process title
        val cleanTitle = subject.title?.let {
            // Removes every bracketed group, matching the shortest span each time. For example,
            // "Dune [4K]" becomes "Dune " and then "Dune" after trim.
            it.replace(Regex("\\[.*?]"), "").trim()
        }.orEmpty()

        // Parse runtime
        val runtimeMinutes = subject.duration?.let { durStr ->
            val regex = Regex("(\\d+)h\\s*(?:(\\d+)m)?")
            // "2h 15m" gives 2*60+15 = 135. "2h" leaves group 2 empty, which counts as 0 minutes,
            // so it gives 120. "1h30m" also matches, since the space is optional.
            val match = regex.find(durStr)
            if (match != null) {
                val hours = match.groupValues[1].toIntOrNull() ?: 0
                val minutes = match.groupValues[2].toIntOrNull() ?: 0
                hours * 60 + minutes
            } else {
                // Used when there is no hours part. The digits are kept and read as minutes, so
                // "95 min" gives 95.
                durStr.filter { it.isDigit() }.toIntOrNull() ?: 0
            }
        } ?: 0

        // Parse genres
        val genres = subject.genre?.split(",")
            ?.mapIndexed { index, genre ->
                MovieDetails.Genre(id = index, name = genre.trim())
            } ?: emptyList()

        // Parse cast
        val cast = subject.staffList
            ?.filter { it.staffType == 1 } // type 1 = cast
            ?.distinctBy { it.name }
            ?.take(10)
            ?.map { staff ->
                MovieCredits.Cast(
                    name = staff.name,
                    profilePath = staff.avatarUrl,
                    character = staff.character
                )
            } ?: emptyList()

        // Update state
        state.update {
            // Genre ids are list positions, so "Action, Drama" gives ids 0 and 1. The cast keeps
            // only staffType 1, drops later entries with a repeated name, and then caps the list
            // at 10. The cover URL fills both the backdrop and the poster. movieBoxId is set from
            // the parameter, not from the constructor field. query adds the year, so "Dune" with
            // release "2021-10-22" gives "Dune 2021", and with no release date it ends in a
            // trailing space.
            it.copy(
                backdropPath = subject.cover?.url.orEmpty(),
                originalTitle = cleanTitle,
                overview = subject.description.orEmpty(),
                posterPath = subject.cover?.url.orEmpty(),
                releaseDate = subject.releaseDate.orEmpty(),
                voteAverage = subject.imdbRatingValue?.toDoubleOrNull() ?: Double.NaN,
                runTime = runtimeMinutes,
                genreList = genres,
                castList = cast,
                isLoading = false,
                movieBoxId = movieId,
                query = "$cleanTitle ${subject.releaseDate?.take(4).orEmpty()}"
            )
        }
    }

    fun updateStateFromStremioData(response: StremioMovieMetadata) {
        // Any parse failure, including a date that does not match the pattern, gives null, which
        // becomes "". A missing released value also gives "".
        val parsedDate = response.released?.let { dateString ->
            try {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                // The input is read as UTC because of the literal 'Z'. The output format uses UTC
                // as well.
                inputFormat.timeZone = TimeZone.getTimeZone("UTC")
                val date = inputFormat.parse(dateString)
                val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                outputFormat.timeZone = TimeZone.getTimeZone("UTC")
                // For example, "2021-10-22T00:00:00.000Z" formats to "2021-10-22".
                outputFormat.format(date!!)
            } catch (e: Throwable) {
                null
            }
        } ?: ""
        // Ids are list positions, not ids from the source.
        val genres = response.genres?.mapIndexed { index, genre ->
            MovieDetails.Genre(
                id = index,
                name = genre
            )
        } ?: emptyList()

        val title = response.name.orEmpty()

        state.update {
            // The runtime uses the first space-separated token, so "152 min" gives 152. query
            // becomes the title plus the year, and a missing year leaves a trailing space.
            it.copy(
                backdropPath = response.background ?: "",
                originalTitle = title,
                overview = response.description ?: "",
                posterPath = response.poster ?: "",
                releaseDate = parsedDate,
                voteAverage = response.imdbRating?.toDoubleOrNull() ?: Double.NaN,
                runTime = response.runtime?.split(" ")?.firstOrNull()?.toIntOrNull() ?: 0,
                genreList = genres,
                isLoading = false,
                imdbId = response.imdbId ?: "",
                query = title + " " + (response.year ?: ""),
            )
        }
    }

    fun getDetails() {
        // Set before any fetch is launched. Each updateStateFrom method sets it back to false.
        state.update { it.copy(isLoading = true) }
        // For imdbId this logs only whether it is null or empty, not the value itself.
        Timber.i("movieId: $movieId imdbId: ${imdbId.isNullOrEmpty()} movieBlastId: $movieBlastId movieBoxId: $movieBoxId")

        // Sources are tried in order: MovieBox, MovieBlast, Stremio by IMDb id, then the default details
        movieBoxId.isNullOrEmpty().not().let { isNotReady ->
            if (isNotReady) fetchFromMovieBox(movieBoxId!!)
            else {
                // Reached only when movieBoxId is null or empty. Only one fetch is launched per
                // call, and the returned Job is discarded, so calling getDetails again starts
                // another fetch without cancelling the earlier one.
                movieBlastId?.let { movieBlastId ->
                    fetchFromMovieBlast(movieBlastId)
                } ?: kotlin.run {
                    // getMovieDetails takes no id, unlike the other three branches.
                    if (imdbId.isNullOrEmpty().not()) fetchFromStremioWithId(imdbId!!)
                    else getMovieDetails()
                }
            }
        }
    }


}
