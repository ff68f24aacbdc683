/*
 * Turns each navigation destination into an analytics screen name and logs it through
 * ScreenTracker, together with the route.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.analytics.ScreenTracker

object ScreenNameListener : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Drops the query part, so movieDetails?movieId={movieId} compares as movieDetails. A
        // destination without a route becomes unknown.
        val route = destination.route?.substringBefore("?") ?: "unknown"
        // Each branch is a substring test and they are checked in order, so the first fragment
        // found in the route wins and later branches never see that route.
        val screenName = when {
            route.contains("splash") -> "splash"
            route.contains("home") -> "home"
            route.contains("movieDetails") -> {
                val id = arguments?.getString("movieId") ?: ""
                val blastId = arguments?.getString("movieBlastId") ?: ""
                // A movie blast id counts only if it is nonempty and not 0; otherwise the plain id
                // is used. When both are absent the name is movie_details_ with nothing after it.
                if (blastId.isNotEmpty() && blastId != "0") "movie_details_movieblast_$blastId"
                else "movie_details_$id"
            }
            route.contains("tvShowDetails") -> {
                val id = arguments?.getString("movieId") ?: ""
                val blastId = arguments?.getString("movieBlastId") ?: ""
                // Here any nonempty blast id wins, including 0.
                if (blastId.isNotEmpty()) "tv_show_details_movieblast_$blastId"
                else "tv_show_details_$id"
            }
            route.contains("animeDetails") -> {
                val id = arguments?.getString("animeId") ?: ""
                "anime_details_$id"
            }
            route.contains("viewAll") -> {
                val type = arguments?.getString("movieType") ?: ""
                "view_all_movies_$type"
            }
            route.contains("animeViewAll") -> {
                val type = arguments?.getString("animeType") ?: ""
                "view_all_anime_$type"
            }
            route.contains("tvViewAll") -> {
                val type = arguments?.getString("tv_type") ?: ""
                "view_all_tv_$type"
            }
            route.contains("magnetBottomSheet") -> "magnet_bottom_sheet"
            route.contains("streamsBottomSheet") -> "streams_bottom_sheet"
            route.contains("velviDexBottomSheet") -> "episode_streams"
            route.contains("tvEpisodesBottomSheet") -> "tv_episodes"
            route.contains("torrentPlayer") -> "torrent_player"
            route.contains("streamingPlayer") -> "streaming_player"
            route.contains("about") -> "about"
            route.contains("settings") -> "settings"
            else -> route
        }
        // The second argument is the full route with its query template, not the stripped one.
        ScreenTracker.logScreenView(screenName, destination.route)
    }
}
