/*
 * Composable destination content that hands the chosen home screen the continue-watching list, its
 * click handler, and two lambdas that build query routes and navigate. The class is a function
 * object, so it can be given where a NavHost destination expects content taking the animated scope
 * and back-stack entry; neither argument is read here. Navigation goes only through the held
 * NavHostController.
 */
package home.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.anime.AnimeScreen
import app.anime.AnimeSource
import app.tvshow.TvShowScreen
import com.welrevex.core.data.db.entity.PlaybackProgressEntity
import com.welrevex.torrvilla.model.ScreenNames
import showcase.ShowCaseScreen
import timber.log.Timber

/**
 * Mode 0 hosts the showcase, mode 1 the anime screen, any other mode the TV show screen, each with
 * the continue-watching [items]; each routes item clicks and "view all" through the NavHostController.
 */
class NavGraphContent(
    private val items: List<PlaybackProgressEntity>,
    private val onContinueWatchingClick: (PlaybackProgressEntity) -> Unit,
    private val navController: NavHostController,
    private val mode: Int
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Mode is fixed at construction, so an instance renders the same screen on every
        // recomposition.
        when (mode) {
            0 -> {
                ShowCaseScreen(
                    items,
                    onContinueWatchingClick,
                    { movieId, imdbId, movieBlastId, movieBoxId ->
                        Timber.i("Movie ID: $movieId, IMDB ID: ${imdbId.isNullOrEmpty()}, MovieBlast ID: $movieBlastId, MovieBox ID: $movieBoxId")
                        // Every id is appended even when null, as an empty value; e.g. ids (5,
                        // null, 7, null) give ?movieId=5&imdbId=&movieBlastId=7&movieBoxId= after
                        // the route. The log line above records only whether the IMDb id is null
                        // or empty, not its value.
                        val route =
                            StringBuilder().append(ScreenNames.MovieDetails().route).append("?")
                                .append("movieId=${movieId ?: ""}")
                                .append("&imdbId=${imdbId ?: ""}")
                                .append("&movieBlastId=${movieBlastId ?: ""}")
                                .append("&movieBoxId=${movieBoxId ?: ""}")
                                .toString()
                        navController.navigate(route)
                    },
                    { movieType ->
                        val route = ScreenNames.ViewAll().route
                            .plus("?movieType=")
                            .plus(movieType)
                        // The movie type is appended as given after ?movieType= on the ViewAll
                        // route.
                        navController.navigate(route)
                    }
                )
            }
            1 -> {
                AnimeScreen(
                    items,
                    onContinueWatchingClick,
                    { animeId, animeHrefId, source: AnimeSource ->
                        val sourceName = source.value
                        Timber.i("Anime ID: ${animeId ?: ""}, Source: $sourceName")
                        // Null ids become empty values here, whereas AnimeDetailsNavigator takes
                        // non-null parameters.
                        val route = StringBuilder().append(ScreenNames.AnimeDetails().route)
                            .append("?animeId=${animeId ?: ""}")
                            .append("&animeHrefId=${animeHrefId ?: ""}")
                            .append("&animeSource=$sourceName")
                            .toString()
                        navController.navigate(route)
                    },
                    { animeType ->
                        val route = ScreenNames.AnimeViewAll().route
                            .plus("?animeType=")
                            .plus(animeType)
                        navController.navigate(route)
                    }
                )
            }
            else -> {
                // The TV screen's second id argument is ignored when building the details route.
                TvShowScreen(
                    items,
                    onContinueWatchingClick,
                    { movieId, _, movieBlastId, movieBoxId ->
                        val route = buildString {
                            append(ScreenNames.TvShowDetails().route)
                            append("?movieId=" + (movieId ?: ""))
                            // movieBlastId is appended whenever it is non-null, while movieBoxId
                            // below is also left out when empty; e.g. (3, _, 9, "") gives
                            // ?movieId=3&movieBlastId=9 after the route.
                            if (movieBlastId != null) {
                                append("&movieBlastId=" + movieBlastId)
                            }
                            if (!movieBoxId.isNullOrEmpty()) {
                                append("&movieBoxId=" + movieBoxId)
                            }
                        }
                        navController.navigate(route)
                    },
                    { tvType ->
                        val route = ScreenNames.TvViewAll().route
                            .plus("?tv_type=")
                            .plus(tvType)
                        // TV lists use the tv_type parameter name, unlike the movieType and
                        // animeType names of the other two modes.
                        navController.navigate(route)
                    }
                )
            }
        }
    }
}
