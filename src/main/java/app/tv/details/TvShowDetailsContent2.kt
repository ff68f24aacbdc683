package app.tv.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.welrevex.core.data.model.tv.TvShowDetails

import app.handlers.SeasonClickHandler
import com.welrevex.core.data.model.movie.MovieCredits

/**
 * Every argument goes unchanged to TvShowDetailsView in the same order, with no defaults or
 * conversion here. A new parameter has to be added to both signatures and to this call.
 */
@Composable
fun TvShowDetailsContent2(
    title: String,
    originalTitle: String,
    year: Int,
    rating: Double,
    overview: String,
    genres: List<TvShowDetails.Genre>,
    status: String,
    cast: List<TvShowDetails.Season>,
    seasons: List<TvShowDetails.Network>,
    crew: List<MovieCredits.Cast>,
    runtimeMinutes: Int,
    episodeCount: Int?,
    posterPath: String?,
    isFavorite: Boolean,
    uiState: SeasonClickHandler,
    onAction: EpisodesRouteBuilder,
    modifier: Modifier
) {
    TvShowDetailsView(
        title,
        originalTitle,
        year,
        rating,
        overview,
        genres,
        status,
        cast,
        seasons,
        crew,
        runtimeMinutes,
        episodeCount,
        posterPath,
        isFavorite,
        uiState,
        onAction,
        modifier
    )
}
