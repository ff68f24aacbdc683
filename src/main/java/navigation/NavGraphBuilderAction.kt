/*
 * Registers each destination of the navigation graph on a NavGraphBuilder: full-screen
 * composables, bottom sheets and one dialog. Each route is a ScreenNames route followed by a
 * query-string template whose {placeholder} names must match the navArgument names declared beside
 * it, since the library fills arguments by those names and applies defaults or nulls for absent
 * ones. Every content lambda builds a fresh NavigationScreenContent, or a ComposeAction for the
 * dialog, from the shared navController and an integer, then invokes it at once with the
 * back-stack entry. Three destinations also answer deep links whose patterns come from Keys.
 */
package navigation

import androidx.compose.material.navigation.bottomSheet
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.welrevex.torrvilla.model.ScreenNames

/**
 * Holds only the NavHostController, which every content lambda captures so each destination can
 * navigate onward; the instance itself is the graph-building lambda handed to NavHost.
 */
internal class NavGraphBuilderAction(
    private val navController: NavHostController
) : (NavGraphBuilder) -> Unit {

    /**
     * Registration order does not pick the start destination, which the NavHost caller sets. The
     * route strings registered here are what callers must reproduce when navigating, with query
     * keys spelled exactly as below.
     */
    override fun invoke(builder: NavGraphBuilder) {
        // Plain route with no arguments; it is the start destination named in NavHostContent.
        builder.composable(
            route = ScreenNames.Splash().route,
            content = { NavigationScreenContent(navController, 3)(this, it) },
        )
        builder.composable(
            route = ScreenNames.Home().route,
            content = { NavigationScreenContent(navController, 7)(this, it) },
        )
        // movieId is required because it is non-nullable and has no default. The other three ids
        // are nullable and default to null, so a caller can navigate with only movieId: for
        // example, route?movieId=550 leaves imdbId, movieBlastId and movieBoxId null. The deep
        // link pattern from Keys lets an outside URI open this screen too.
        builder.composable(
            route = "${ScreenNames.MovieDetails().route}?movieId={movieId}&imdbId={imdbId}&movieBlastId={movieBlastId}&movieBoxId={movieBoxId}",
            arguments = listOf(
                navArgument("movieId") { type = NavType.StringType },
                navArgument("imdbId") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("movieBlastId") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("movieBoxId") { type = NavType.StringType; nullable = true; defaultValue = null },
            ),
            content = { NavigationScreenContent(navController, 16)(this, it) },
            deepLinks = listOf(navDeepLink { uriPattern = Keys.movieDeepLink }),
        )
        // The three view-all routes share one shape, a single required string query argument that
        // differs only in its key (movieType, animeType, tv_type), so callers must use the
        // matching key for each.
        builder.composable(
            route = "${ScreenNames.ViewAll().route}?movieType={movieType}",
            arguments = listOf(navArgument("movieType") { type = NavType.StringType }),
            content = { NavigationScreenContent(navController, 0)(this, it) }
        )

        builder.composable(
            route = "${ScreenNames.AnimeViewAll().route}?animeType={animeType}",
            arguments = listOf(navArgument("animeType") { type = NavType.StringType }),
            content = { NavigationScreenContent(navController, 1)(this, it) }
        )

        builder.composable(
            route = "${ScreenNames.TvViewAll().route}?tv_type={tv_type}",
            arguments = listOf(navArgument("tv_type") { type = NavType.StringType }),
            content = { NavigationScreenContent(navController, 2)(this, it) }
        )

        // Unlike MovieDetails there is no imdbId here. seasonNumber and episodeNumber are strings
        // that default to empty rather than being nullable, so a reader gets a non-null value even
        // when the caller omits them. The route spans two concatenated literals that must keep the
        // & between them.
        builder.composable(
            route = "${ScreenNames.TvShowDetails().route}?movieId={movieId}&movieBlastId={movieBlastId}&movieBoxId={movieBoxId}" +
                    "&seasonNumber={seasonNumber}&episodeNumber={episodeNumber}",
            arguments = listOf(
                navArgument("movieId") { type = NavType.StringType },
                navArgument("movieBlastId") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("movieBoxId") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("seasonNumber") { type = NavType.StringType; defaultValue = "" },
                navArgument("episodeNumber") { type = NavType.StringType; defaultValue = "" }
            ),
            content = { NavigationScreenContent(navController, 4)(this, it) },
            deepLinks = listOf(navDeepLink { uriPattern = Keys.tvShowDeepLink }),
        )
        // animeId and animeHrefId are both required, while animeSource falls back to
        // HiAnime.source when absent, so a link carrying only the two ids resolves with that
        // source.
        builder.composable(
            route = "${ScreenNames.AnimeDetails().route}?animeId={animeId}&animeHrefId={animeHrefId}&animeSource={animeSource}" +
                    "&seasonNumber={seasonNumber}&episodeNumber={episodeNumber}",
            arguments = listOf(
                navArgument("animeId") { type = NavType.StringType },
                navArgument("animeHrefId") { type = NavType.StringType },
                navArgument("animeSource") { type = NavType.StringType; defaultValue = HiAnime.source },
                navArgument("seasonNumber") { type = NavType.StringType; defaultValue = "" },
                navArgument("episodeNumber") { type = NavType.StringType; defaultValue = "" },
            ),
            content = { NavigationScreenContent(navController, 5)(this, it) },
            deepLinks = listOf(navDeepLink { uriPattern = Keys.animeDeepLink }),
        )
        builder.composable(
            route = ScreenNames.About().route,
            content = { NavigationScreenContent(navController, 6)(this, it) },
        )

        builder.composable(
            route = ScreenNames.Settings().route,
            content = { NavigationScreenContent(navController, 8)(this, it) },
        )

        builder.composable(
            route = ScreenNames.AiSubtitleModels().route,
            content = { NavigationScreenContent(navController, 9)(this, it) },
        )

        // First of three bottom-sheet destinations, shown over the current screen rather than
        // replacing it. seasonNumber and episodeNumber are typed IntType here, so their values in
        // the route must parse as integers; isTvSeries is the only argument here with a default,
        // which is true.
        builder.bottomSheet(
            route = "${ScreenNames.MagnetBottomSheet().route}?imdbId={imdbId}&query={query}&seasonNumber={seasonNumber}" +
                    "&episodeNumber={episodeNumber}&isTvSeries={isTvSeries}&tmdbId={tmdbId}",
            arguments = listOf(
                navArgument("imdbId") { type = NavType.StringType },
                navArgument("query") { type = NavType.StringType },
                navArgument("seasonNumber") { type = NavType.IntType },
                navArgument("episodeNumber") { type = NavType.IntType },
                navArgument("isTvSeries") { type = NavType.BoolType; defaultValue = true },
            ),
            content = { NavigationScreenContent(navController, 10)(this, it) },
        )

        // Every argument except episodeId carries a default, so episodeId is the only value a
        // caller must supply. Season and episode numbers are strings here, unlike the integer ones
        // in the TV-episodes and streams sheets.
        builder.bottomSheet(
            route = "${ScreenNames.VelviDexBottomSheet().route}?episodeId={episodeId}&animeSource={animeSource}" +
                    "&contentTitle={contentTitle}&posterPath={posterPath}&seasonNumber={seasonNumber}&episodeNumber={episodeNumber}&animeId={animeId}&animeHrefId={animeHrefId}",
            arguments = listOf(
                navArgument("episodeId") { type = NavType.StringType },
                navArgument("animeSource") { type = NavType.StringType; defaultValue = HiAnime.source },
                navArgument("contentTitle") { type = NavType.StringType; defaultValue = "" },
                navArgument("posterPath") { type = NavType.StringType; defaultValue = "" },
                navArgument("seasonNumber") { type = NavType.StringType; defaultValue = "" },
                navArgument("episodeNumber") { type = NavType.StringType; defaultValue = "" },
                navArgument("animeId") { type = NavType.StringType; defaultValue = "" },
                navArgument("animeHrefId") { type = NavType.StringType; defaultValue = "" },
            ),
            content = { NavigationScreenContent(navController, 11)(this, it) }
        )

        // tvShowId and seasonNumber are required, with seasonNumber as an integer. episodeNumber
        // defaults to -1 and downloadMode to false, and contentTitle falls back to the literal
        // text Tv Series when not given.
        builder.bottomSheet(
            route = "${ScreenNames.TvEpisodesBottomSheet().route}?tvShowId={tvShowId}&seasonNumber={seasonNumber}&seasonName={seasonName}&contentTitle={contentTitle}&posterPath={posterPath}&movieBlastId={movieBlastId}&movieBoxId={movieBoxId}&episodeNumber={episodeNumber}&downloadMode={downloadMode}",
            arguments = listOf(
                navArgument("tvShowId") { type = NavType.StringType },
                navArgument("seasonNumber") { type = NavType.IntType },
                navArgument("seasonName") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("contentTitle") { type = NavType.StringType; defaultValue = "Tv Series" },
                navArgument("posterPath") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("movieBlastId") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("movieBoxId") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("episodeNumber") { type = NavType.IntType; defaultValue = -1 },
                navArgument("downloadMode") { type = NavType.BoolType; defaultValue = false },
            ),
            content = { NavigationScreenContent(navController, 12)(this, it) }
        )

        // Every argument has a default or is nullable, so the bare route with no query string also
        // matches. Omitting all parameters yields tmdbId "0", isTvSeries false and seasonNumber
        // and episodeNumber -1. The route spans three literals joined with +, each continuation
        // starting with &.
        builder.bottomSheet(
            route = "${ScreenNames.StreamsBottomSheet().route}?imdbId={imdbId}&tmdbId={tmdbId}" +
                    "&contentTitle={contentTitle}&posterPath={posterPath}&isTvSeries={isTvSeries}&seasonNumber={seasonNumber}&episodeNumber={episodeNumber}" +
                    "&movieBlastId={movieBlastId}&movieBoxId={movieBoxId}&downloadMode={downloadMode}",
            arguments = listOf(
                navArgument("imdbId") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("tmdbId") { type = NavType.StringType; defaultValue = "0" },
                navArgument("contentTitle") { type = NavType.StringType; defaultValue = "" },
                navArgument("posterPath") { type = NavType.StringType; defaultValue = "" },
                navArgument("isTvSeries") { type = NavType.BoolType; defaultValue = false },
                navArgument("seasonNumber") { type = NavType.IntType; defaultValue = -1 },
                navArgument("episodeNumber") { type = NavType.IntType; defaultValue = -1 },
                navArgument("movieBlastId") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("movieBoxId") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("downloadMode") { type = NavType.BoolType; defaultValue = false },
            ),
            content = { NavigationScreenContent(navController, 13)(this, it) },
        )

        // The only dialog destination. Its content is a ComposeAction that receives just the
        // back-stack entry, with no lambda receiver, and it reads the required url argument from
        // that entry.
        builder.dialog(
            route = "${ScreenNames.MagnetClientNotFoundDialog().route}?url={url}",
            arguments = listOf(navArgument("url") { type = NavType.StringType }),
            content = { ComposeAction(navController, 0)(it) },
        )

        // torrentHash is required; isTvSeries defaults to false, the opposite of the magnet
        // sheet's default of true.
        builder.composable(
            route = "${ScreenNames.TorrentPlayer().route}?torrentHash={torrentHash}&isTvSeries={isTvSeries}",
            arguments = listOf(
                navArgument("torrentHash") { type = NavType.StringType },
                navArgument("isTvSeries") { type = NavType.BoolType; defaultValue = false },
            ),
            content = { NavigationScreenContent(navController, 14)(this, it) },
        )

        // Only streamUrl is required and only contentId is nullable. Every other value defaults to
        // an empty string, except animeSource, which defaults to HiAnime.source. Because streamUrl
        // travels inside the query string, a caller has to encode its own & and ? characters, or
        // they would split it into extra parameters.
        builder.composable(
            route = "${ScreenNames.StreamingPlayer().route}?streamUrl={streamUrl}&contentId={contentId}" +
                    "&contentType={contentType}&contentTitle={contentTitle}&posterPath={posterPath}" +
                    "&seasonNumber={seasonNumber}&episodeNumber={episodeNumber}" +
                    "&tmdbId={tmdbId}&imdbId={imdbId}&movieBlastId={movieBlastId}&movieBoxId={movieBoxId}" +
                    "&animeId={animeId}&animeHrefId={animeHrefId}&animeSource={animeSource}",
            arguments = listOf(
                navArgument("streamUrl") { type = NavType.StringType },
                navArgument("contentId") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("contentType") { type = NavType.StringType; defaultValue = "" },
                navArgument("contentTitle") { type = NavType.StringType; defaultValue = "" },
                navArgument("posterPath") { type = NavType.StringType; defaultValue = "" },
                navArgument("seasonNumber") { type = NavType.StringType; defaultValue = "" },
                navArgument("episodeNumber") { type = NavType.StringType; defaultValue = "" },
                navArgument("tmdbId") { type = NavType.StringType; defaultValue = "" },
                navArgument("imdbId") { type = NavType.StringType; defaultValue = "" },
                navArgument("movieBlastId") { type = NavType.StringType; defaultValue = "" },
                navArgument("movieBoxId") { type = NavType.StringType; defaultValue = "" },
                navArgument("animeId") { type = NavType.StringType; defaultValue = "" },
                navArgument("animeHrefId") { type = NavType.StringType; defaultValue = "" },
                navArgument("animeSource") { type = NavType.StringType; defaultValue = HiAnime.source },
            ),
            content = { NavigationScreenContent(navController, 15)(this, it) }
        )
    }
}
