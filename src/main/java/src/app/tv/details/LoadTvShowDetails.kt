package app.tv.details

import com.welrevex.torrvilla.ui.tv.details.TvShowDetailsViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun loadTvShowDetails(viewModel: TvShowDetailsViewModel) {
    viewModel.tvShowRepository.fetchTvShowDetails(viewModel.tvShowId)
        .onSuccess { response ->
            Timber.i("TV Show Details loaded successfully")
            // Missing fields fall back to empty values, except rating (NaN), runtime (the longest
            // listed episode runtime, 0 if none) and poster, which keeps the base URL alone when
            // posterPath is null.
            viewModel.state.update { state ->
                state.copy(
                    tvShowId = viewModel.tvShowId,
                    tvShowBackdrop = response.backdropPath ?: "",
                    tvShowName = response.name ?: "",
                    tvShowOverview = response.overview ?: "",
                    tvShowPoster = "https://image.tmdb.org/t/p/w500" + (response.posterPath ?: ""),
                    tvShowFirstAirDate = response.firstAirDate ?: "",
                    tvShowRating = response.voteAverage ?: Double.NaN,
                    tvEpisodeRuntime = response.episodeRunTime?.maxOrNull() ?: 0,
                    tvGenres = response.genres ?: emptyList(),
                    tvSeasonsList = response.seasons ?: emptyList(),
                    tvNumberOfSeasons = response.numberOfSeasons ?: 0,
                    tvNumberOfEpisodes = response.numberOfEpisodes ?: 0,
                    tvStatus = response.status ?: "",
                    tvNetworks = response.networks ?: emptyList(),
                    isLoading = false
                )
            }
            // Runs only after the state holds the new seasons; cast is fetched only on success.
            viewModel.autoSelectResumeSeason()
            viewModel.getShowCast()
        }
        .onFailure { error ->
            Timber.e("Error fetching TV show details: $error")
            // Earlier details stay in place; only the loading and error flags change.
            viewModel.state.update { it.copy(isLoading = false, errorLoadingDetails = true) }
        }
}
