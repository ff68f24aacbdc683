package app.tv.details

import com.welrevex.core.data.model.movie.MovieCredits
import com.welrevex.core.data.model.tv.TvShowDetails
import com.welrevex.torrvilla.ui.tv.details.TvShowDetailsViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Loads a MovieBox series; seasons are fetched only after the detail fetch succeeds.
 */
suspend fun loadMovieBoxSeries(movieBoxId: String, viewModel: TvShowDetailsViewModel) {
    Timber.d("Loading MovieBox series details for ID: $movieBoxId")
    val detail = viewModel.movieBoxRepository.fetchDetail(movieBoxId)
        .getOrElse { error ->
            Timber.e(error, "Failed to load MovieBox series details")
            viewModel.state.update { it.copy(isLoading = false, isDetailsFailed = true) }
            // Returns from loadMovieBoxSeries itself, so no seasons are fetched and no details are
            // written.
            return
        }
    val seasons = viewModel.movieBoxRepository.getTvSeasons(movieBoxId, detail.cover?.url.orEmpty())
    // Removes every bracketed part (non-greedy), so "Show [S1] [HD]" becomes "Show".
    val cleanTitle = detail.title
        ?.replace(Regex("\\[.*?]"), "")
        ?.trim()
        ?: ""
    // Parse genres from a comma-separated string into a list of Genre objects
    val genreList = detail.genre?.split(",")
        ?.map { it.trim() }
        ?.filter { it.isNotEmpty() }
        ?.map { genreName -> TvShowDetails.Genre(null, genreName) }
        ?: emptyList()
    // Extract cast (actors, staffType == 1) from MovieBox staff list
    val mbCast = detail.staffList
        ?.filter { it.staffType == 1 }
        ?.map { staff ->
            MovieCredits.Cast(
                id = null,
                name = staff.name,
                profilePath = staff.avatarUrl,
                character = staff.character
            )
        }
        ?: emptyList()
    Timber.d("MovieBox: Loaded series '${cleanTitle}' with ${seasons.size} seasons")
    // The cover URL serves as both poster and backdrop, and an unparsable IMDb rating becomes 0.0.
    // hasMovieBoxStreams is false when no seasons come back, even though the details loaded.
    viewModel.state.update { state ->
        state.copy(
            // Numeric fallback when no show id is set
            tvShowId = state.tvShowId.ifEmpty { "0" },
            name = cleanTitle,
            overview = detail.description ?: "",
            posterPath = detail.cover?.url ?: "",
            backdropPath = detail.cover?.url ?: "",
            voteAverage = detail.imdbRatingValue?.toDoubleOrNull() ?: 0.0,
            firstAirDate = detail.releaseDate ?: "",
            genreList = genreList,
            castList = mbCast,
            seasons = seasons,
            numberOfSeasons = seasons.size,
            numberOfEpisodes = seasons.sumOf { it.episodeCount ?: 0 },
            isLoading = false,
            isDetailsFailed = false,
            hasMovieBoxStreams = seasons.isNotEmpty(),
            movieBoxId = movieBoxId
        )
    }
    // Runs only after the seasons are in state.
    viewModel.autoSelectResumeSeason()
}
