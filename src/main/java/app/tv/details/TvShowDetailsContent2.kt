package app.tv.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.welrevex.core.data.model.tv.TvShowDetails

import app.util.DispatchLambda

/**
 * Every argument goes unchanged to tvShowDetailsView under the same name, with no defaults or
 * conversion here. A new parameter has to be added to both signatures and to this call.
 */
@Composable
fun TvShowDetailsContent2(
    title: String,
    originalTitle: String,
    year: Int,
    rating: Double,
    overview: String?,
    genres: List<TvShowDetails.Genre>,
    status: String,
    cast: List<*>,
    seasons: List<*>,
    crew: List<*>,
    runtimeMinutes: Int,
    episodeCount: Int?,
    posterPath: String?,
    isFavorite: Boolean,
    uiState: DispatchLambda,
    onAction: EpisodesRouteBuilder,
    modifier: Modifier
) {
    tvShowDetailsView(
        title = title,
        originalTitle = originalTitle,
        year = year,
        rating = rating,
        overview = overview,
        genres = genres,
        status = status,
        cast = cast,
        seasons = seasons,
        crew = crew,
        runtimeMinutes = runtimeMinutes,
        episodeCount = episodeCount,
        posterPath = posterPath,
        isFavorite = isFavorite,
        uiState = uiState,
        onAction = onAction,
        modifier = modifier
    )
}
