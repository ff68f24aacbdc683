package app.tv.details

import com.welrevex.core.data.model.tv.TvShowDetails
import com.welrevex.torrvilla.ui.tv.details.TvShowDetailsViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Loads a MovieBlast series by seriesId into the shared details state. Null season or episode
 * lists count as empty, and an unnamed season without a number is named "Season 1".
 */
suspend fun loadMovieBlastSeries(seriesId: Int, viewModel: TvShowDetailsViewModel) {
    Timber.d("Loading MovieBlast series details for ID: $seriesId")
    viewModel.movieBlastRepository.fetchSeriesDetail(seriesId)
        .onSuccess { response ->
            val mbSeasons = response.seasons.orEmpty()
            // Seasons with 3, null and 5 episodes give 8.
            val totalEpisodes = mbSeasons.sumOf { it.episodes?.size ?: 0 }

            Timber.d("MovieBlast: Loaded series '${response.displayTitle}' with ${mbSeasons.size} seasons, $totalEpisodes total episodes")

            // Convert MovieBlast seasons to generic TvShowDetails.Season for the seasons list
            val seasonsList = mbSeasons.map { s ->
                TvShowDetails.Season(
                    airDate = s.airDate,
                    episodeCount = s.episodes?.size,
                    id = null,
                    name = s.name ?: "Season ${s.seasonNumber ?: 1}",
                    overview = s.overview,
                    posterPath = s.posterPath,
                    seasonNumber = s.seasonNumber
                )
            }

            viewModel.state.update { state ->
                // True when at least one episode of any season has a video
                val hasVideos = mbSeasons.any { season ->
                    season.episodes?.any { !it.videos.isNullOrEmpty() } ?: false
                }
                // tvShowId keeps its previous value when tmdbId is null, and rating defaults to
                // 0.0 rather than NaN. hasMovieBlastStreams is true only if some episode has a
                // non-empty video list, even when seasons exist.
                state.copy(
                    tvShowId = response.tmdbId?.toString() ?: state.tvShowId,
                    name = response.displayTitle ?: "",
                    overview = response.overview ?: "",
                    posterPath = response.posterPath ?: "",
                    backdropPath = response.backdropPath ?: "",
                    voteAverage = response.voteAverage ?: 0.0,
                    firstAirDate = response.displayDate ?: "",
                    numberOfSeasons = mbSeasons.size,
                    numberOfEpisodes = totalEpisodes,
                    seasons = seasonsList,
                    isLoading = false,
                    isDetailsFailed = false,
                    movieBlastSeasons = mbSeasons,
                    hasMovieBlastStreams = hasVideos,
                    movieBlastId = seriesId
                )
            }
            // Runs only after the converted seasons are in state; cast is not fetched on this
            // path.
            viewModel.autoSelectResumeSeason()
        }
        .onFailure { error ->
            Timber.e(error, "Failed to load MovieBlast series details")
            viewModel.state.update {
                // Clearing hasMovieBlastStreams means a failed load never keeps that flag from an
                // earlier state.
                it.copy(isLoading = false, isDetailsFailed = true, hasMovieBlastStreams = false)
            }
        }
}
