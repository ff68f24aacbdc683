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
import app.moviedetails.RelatedMoviesLoader
import app.moviedetails.RelatedMoviesByIdLoader
import app.moviedetails.StreamPreloader
import app.moviedetails.StremioFallbackLoader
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
     * Reading this before it is assigned throws `UninitializedPropertyAccessException`.
     */
    lateinit var tmdbRepository: TmdbRepository


    private val movieId: String? = savedStateHandle["movieId"]
    private val imdbId: String? = savedStateHandle["imdbId"]
    /**
     * A non-numeric value becomes null, so `getDetails` skips MovieBlast for it and falls through
     * to the IMDb id or the default details.
     */
    private val movieBlastId: Int? = savedStateHandle.get<String>("movieBlastId")?.toIntOrNull()
    private val movieBoxId: String? = savedStateHandle["movieBoxId"]

    private val stremioRepository = StremioRepository()
    private val movieBlastRepository = MovieBlastRepository()
    private val movieBoxRepository = MovieBoxSource()

    private val configUseCase = ConfigUseCase()
    val state = MutableStateFlow(MovieDetailsModel())
    private val errorCountFlow = MutableStateFlow(0)

    /**
     * The error collector is launched before the config load. Both run in `viewModelScope` and are
     * cancelled when the ViewModel is cleared.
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
            movieId = imdbId
        )
    }


    private fun getConfig() = viewModelScope.launch { DecodedConfigLoader(this@MovieDetailsViewModel)   }

    fun getMovieCast() = viewModelScope.launch { MovieCastLoader(this@MovieDetailsViewModel)}

    fun getMovieCastWithId(movieId: String) = viewModelScope.launch {
        MovieCastByIdLoader(
            viewModel = this@MovieDetailsViewModel,
            movieId = movieId
        )
    }

    fun getMovieDetails() = viewModelScope.launch { MovieDetailsLoader(this@MovieDetailsViewModel) }

    fun getRelatedMovies() = viewModelScope.launch { RelatedMoviesLoader(viewModel = this@MovieDetailsViewModel)}

    fun getRelatedMoviesWithId(movieId: String) = viewModelScope.launch {
        RelatedMoviesByIdLoader(
            viewModel = this@MovieDetailsViewModel,
            movieId = movieId
        )
    }

    fun updateStateFromMovieBlast(details: MovieBlastDetailResponse) {
        state.update {
            // `movieBlastId` here comes from the saved state, not from the response.
            it.copy(
                backdrop = details.backdropPath.orEmpty(),
                title = details.title.orEmpty(),
                description = details.overview.orEmpty(),
                cover = details.posterPath.orEmpty(),
                released = details.releaseDate.orEmpty(),
                rating = details.voteAverage ?: Double.NaN,
                runtime = details.runtime?.toIntOrNull() ?: 0,
                isMovieDetailsLoading = false,
                imdbId = details.imdbExternalId.orEmpty(),
                tmdbId = details.tmdbId?.toString().orEmpty(),
                movieBlastId = movieBlastId,
                trailerUrls = details.videos.orEmpty(),
                imdbQuery = details.title.orEmpty()
            )
        }
    }

    fun preloadMovieBoxStreams(subject: MovieBoxSubject, movieId: String?) = viewModelScope.launch {
        StreamPreloader(
            subject = subject,
            viewModel = this@MovieDetailsViewModel,
            movieId = movieId
        )
    }

    fun tryFetchFromStremio() = viewModelScope.launch { StremioFallbackLoader(this@MovieDetailsViewModel)  }

    fun updateStateFromMovieBox(subject: MovieBoxSubject, movieId: String?) {
        // Clean and process title
        val cleanTitle = subject.title?.let {
            // The non-greedy match drops every bracketed segment, so "Film [CAM] (2020)" becomes
            // "Film  (2020)". The inner double space stays because trim only strips the ends.
            it.replace(Regex("\\[.*?]"), "").trim()
        }.orEmpty()

        // Parse runtime
        val runtimeMinutes = subject.duration?.let { durStr ->
            val regex = Regex("(\\d+)h\\s*(\\d+)m")
            val match = regex.find(durStr)
            if (match != null) {
                val hours = match.groupValues[1].toIntOrNull() ?: 0
                val minutes = match.groupValues[2].toIntOrNull() ?: 0
                // For example, "1h 45m" gives 60 + 45 = 105 minutes.
                hours * 60 + minutes
            } else {
                // Without an "XhYm" match, all the digits are joined, so "95 min" gives 95. A
                // string with no digits gives 0.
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
            // Backdrop and cover both take the cover URL. A missing or non-numeric rating becomes
            // NaN.
            it.copy(
                backdrop = subject.cover?.url.orEmpty(),
                title = cleanTitle,
                description = subject.description.orEmpty(),
                cover = subject.cover?.url.orEmpty(),
                released = subject.releaseDate.orEmpty(),
                rating = subject.imdbRatingValue?.toDoubleOrNull() ?: Double.NaN,
                runtime = runtimeMinutes,
                genres = genres,
                cast = cast,
                isMovieDetailsLoading = false,
                movieBoxId = movieId,
                imdbQuery = "$cleanTitle ${subject.releaseDate?.take(4).orEmpty()}"
            )
        }
    }

    fun updateStateFromStremioData(response: StremioMovieMetadata) {
        val parsedDate = response.released?.let { dateString ->
            try {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                // The input is read as UTC because of the literal 'Z'. The output format keeps the
                // default time zone.
                inputFormat.timeZone = TimeZone.getTimeZone("UTC")
                val date = inputFormat.parse(dateString)
                val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                outputFormat.format(date!!)
            } catch (e: Throwable) {
                null
            }
        } ?: ""
        val genres = response.genres?.mapIndexed { index, genre ->
            MovieDetails.Genre(
                id = index,
                name = genre
            )
        } ?: emptyList()

        val title = response.name.orEmpty()

        state.update {
            it.copy(
                backdrop = response.background ?: "",
                title = title,
                description = response.description ?: "",
                cover = response.poster ?: "",
                released = parsedDate,
                rating = response.imdbRating?.toDoubleOrNull() ?: Double.NaN,
                runtime = response.runtime?.split(" ")?.firstOrNull()?.toIntOrNull() ?: 0,
                genres = genres,
                isMovieDetailsLoading = false,
                imdbId = response.imdbId ?: "",
                imdbQuery = title + " " + (response.year ?: ""),
            )
        }
    }

    fun getDetails() {
        // The flag is raised before any fetch is launched; each `updateStateFrom*` method clears
        // it.
        state.update { it.copy(isMovieDetailsLoading = true) }
        // Only whether the IMDb id is empty is logged, not its value.
        Timber.i("movieId: $movieId imdbId: ${imdbId.isNullOrEmpty()} movieBlastId: $movieBlastId movieBoxId: $movieBoxId")

        // Sources are tried in order: MovieBox, MovieBlast, Stremio by IMDb id, then the default details
        movieBoxId.isNullOrEmpty().not().let { isNotReady ->
            if (isNotReady) fetchFromMovieBox(movieBoxId!!)
            else {
                movieBlastId?.let { movieBlastId ->
                    fetchFromMovieBlast(movieBlastId)
                } ?: kotlin.run {
                    // Reached only when no MovieBox id is given and the MovieBlast id is absent or
                    // was not numeric.
                    if (imdbId.isNullOrEmpty().not()) fetchFromStremioWithId(imdbId!!)
                    else getMovieDetails()
                }
            }
        }
    }


}
