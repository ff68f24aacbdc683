/*
 * Fetches details for the view model's current tvShowId, maps them into its state flow, then
 * triggers resume-season selection and the cast fetch; a failure only ends loading and sets
 * isDetailsFailed.
 */
package app.tv.details

import com.welrevex.core.data.model.tv.TvShowDetails
import com.welrevex.torrvilla.ui.tv.details.TvShowDetailsViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun loadTvShowDetails(viewModel: TvShowDetailsViewModel) {
    // Casts the success value to TvShowDetails for the fields read below.
    viewModel.tvShowRepository.getTvShowDetails(viewModel.tvShowId).map { it as TvShowDetails }
        .onSuccess { response ->
            Timber.i("TV Show Details loaded successfully")
            // Missing fields fall back to empty values, except voteAverage, which becomes NaN;
            // episodeRunTime keeps the largest entry, so [42, 60] gives 60 and null or empty gives
            // 0.
            viewModel.state.update { state ->
                state.copy(
                    tvShowId = viewModel.tvShowId,
                    backdropPath = response.backdropPath ?: "",
                    name = response.name ?: "",
                    overview = response.overview ?: "",
                    posterPath = "https://image.tmdb.org/t/p/w500" + (response.posterPath ?: ""),
                    firstAirDate = response.firstAirDate ?: "",
                    voteAverage = response.voteAverage ?: Double.NaN,
                    episodeRunTime = response.episodeRunTime?.maxOrNull() ?: 0,
                    genreList = response.genres ?: emptyList(),
                    seasons = response.seasons ?: emptyList(),
                    numberOfSeasons = response.numberOfSeasons ?: 0,
                    numberOfEpisodes = response.numberOfEpisodes ?: 0,
                    status = response.status ?: "",
                    networks = response.networks ?: emptyList(),
                    isLoading = false
                )
            }
            // Called after the update so it reads the newly stored seasons.
            viewModel.autoSelectResumeSeason()
            viewModel.getShowCast()
        }
        .onFailure { error ->
            Timber.e("Error fetching TV show details: $error")
            viewModel.state.update { it.copy(isLoading = false, isDetailsFailed = true) }
        }
}
