/*
 * Renders one navigation destination per instance: the when on mode picks the screen or bottom
 * sheet to compose for the given back stack entry. Most branches hand the shared NavHostController
 * straight to the screen. Others wrap it in navigator or pop-back actions, and the two player
 * branches read their inputs from the entry's arguments bundle. Every branch is bracketed by a
 * trace start and end that run only while a trace is in progress. The home branch alone keeps
 * local state, an exit-dialog flag tied to a back handler.
 */
package navigation

import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.anime.viewall.AnimeViewAllScreen
import app.animedetails.AnimeDetailsScreen
import app.episodes.ui.TvEpisodesBottomSheet
import app.home.ExitConfirmDialog
import app.home.HomeScreen
import app.magnet.fetch.MagnetBottomSheet
import app.moviedetails.MovieDetailsScreen
import app.player.TorrentPlayerModule
import app.playback.StreamingPlayerScreen
import app.search.UnifiedSearchScreen
import app.start.StartScreen
import app.streams.streamsBottomSheet
import app.tv.details.TvShowDetailsScreen
import app.ui.more.AboutScreen
import app.ui.more.AiSubtitleModelsScreen
import app.ui.more.MoreScreen
import app.ui.more.SettingsScreen
import app.viewall.ViewAllScreen
import velvidex.VelviDexBottomSheet
import home.navigation.AboutNavigator
import home.navigation.AiSubtitleModelsNavigator
import home.navigation.AnimeDetailsNavigator
import home.navigation.MovieImdbNavigator
import tvviewall.TvViewAllScreen

/**
 * Content of the navigation destinations; [mode] selects which screen or
 * bottom sheet is shown for the given back stack entry.
 */
class NavigationScreenContent(
  val navController: NavHostController,
  val mode: Int,
) {
  /**
   * Composes exactly one destination per call; mode is a val, so a given instance always shows the
   * same destination whatever entry it receives.
   */
  @Composable
  operator fun invoke(scope: Any, entry: NavBackStackEntry) {
    // Modes 0 to 17 each map to one destination; any other value, such as 18 or -1, falls through
    // to else and shows the More screen.
    when (mode) {
      0 -> {
        // The start check before and the end check after the screen call limit the trace section
        // to this destination's composition; the same pattern repeats in every branch.
        if (isTraceInProgress()) {
          traceEventStart(2128103897, -1, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:397)")
        }
        ViewAllScreen(navController)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      1 -> {
        if (isTraceInProgress()) {
          traceEventStart(-1159940710, -1, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:406)")
        }
        AnimeViewAllScreen(navController)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      2 -> {
        if (isTraceInProgress()) {
          traceEventStart(-153018021, -1, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:415)")
        }
        TvViewAllScreen(navController)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      3 -> {
        if (isTraceInProgress()) {
          traceEventStart(898046624, -1, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:342)")
        }
        // The start screen receives a StartNavigator built around the controller rather than the
        // controller itself.
        StartScreen(StartNavigator(navController))
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      4 -> {
        if (isTraceInProgress()) {
          traceEventStart(853904668, -1, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:453)")
        }
        TvShowDetailsScreen(navController)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      5 -> {
        if (isTraceInProgress()) {
          traceEventStart(1860827357, -1, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:484)")
        }
        AnimeDetailsScreen(navController)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      6 -> {
        if (isTraceInProgress()) {
          traceEventStart(-1427217250, -1, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:487)")
        }
        AboutScreen(PopBackStackAction(navController, 0))
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      7 -> {
        if (isTraceInProgress()) {
          traceEventStart(114258519, -1, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:350)")
        }
        // The local context is the hosting activity, which the exit action below finishes.
        val context = LocalContext.current
        // The cast throws ClassCastException if the context is not a ComponentActivity, for
        // example a context wrapper around one, so this branch must be composed directly under a
        // ComponentActivity.
        val activity = context as ComponentActivity
        // Remembered flag that controls the exit confirmation dialog
        val showExitDialog = remember { mutableStateOf(false) }
        // The back callback is rebuilt only when the state object changes. Mode 0 sets the flag
        // to true, which opens the dialog below.
        val onBack = remember(showExitDialog) { StateSetterAction(0, showExitDialog) }
        // While this branch is composed, system back goes to onBack instead of the default
        // handling, so pressing back on home opens the dialog rather than leaving the screen.
        BackHandler(onBack = onBack)
        HomeScreen(navController)
        // Mode 1 sets the flag back to false, which closes the dialog.
        if (showExitDialog.value) {
          val onDismiss = remember(showExitDialog) { StateSetterAction(1, showExitDialog) }
          // Dismissing only clears the flag, while the confirm action receives the activity
          // captured above.
          ExitConfirmDialog(onDismiss, ActivityAction(activity, 0))
        }
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      8 -> {
        if (isTraceInProgress()) {
          traceEventStart(-420294561, -1, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:490)")
        }
        SettingsScreen(PopBackStackAction(navController, 1))
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      9 -> {
        if (isTraceInProgress()) {
          traceEventStart(1955136843, -1, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:493)")
        }
        AiSubtitleModelsScreen(PopBackStackAction(navController, 2), null)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      10 -> {
        if (isTraceInProgress()) {
          traceEventStart(282590236, -1, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:512)")
        }
        MagnetBottomSheet(navController)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      11 -> {
        if (isTraceInProgress()) {
          traceEventStart(1366156499, -1, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:556)")
        }
        VelviDexBottomSheet(navController)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      12 -> {
        if (isTraceInProgress()) {
          traceEventStart(-1921888108, -1, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:601)")
        }
        // The sheet gets the plain Modifier with no size or padding applied.
        TvEpisodesBottomSheet(Modifier, navController)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      13 -> {
        if (isTraceInProgress()) {
          traceEventStart(-914965419, -1, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:658)")
        }
        streamsBottomSheet(navController)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      14 -> {
        if (isTraceInProgress()) {
          traceEventStart(-1332907764, -1, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:687)")
        }
        // If the entry has no arguments bundle, the hash becomes an empty string and isTvSeries
        // false; getBoolean also returns false for a missing key, so the player is composed even
        // without a hash.
        val torrentHash = entry.arguments?.getString("torrentHash") ?: ""
        val isTvSeries = entry.arguments?.getBoolean("isTvSeries") ?: false
        // The current composer and 0 are passed explicitly as the last two arguments, after a
        // plain Modifier, and back from the player goes through PopBackStackAction with mode 4.
        TorrentPlayerModule.INSTANCE.TorrentPlayerScreen(
          torrentHash, isTvSeries, PopBackStackAction(navController, 4), Modifier, currentComposer, 0,
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      15 -> {
        if (isTraceInProgress()) {
          traceEventStart(-325985075, -1, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:731)")
        }
        // Each string argument falls back to an empty string when the bundle or key is absent, so
        // the screen never receives null for these values.
        val streamUrl = entry.arguments?.getString("streamUrl") ?: ""
        val contentId = entry.arguments?.getString("contentId") ?: ""
        val contentType = entry.arguments?.getString("contentType") ?: ""
        val contentTitle = entry.arguments?.getString("contentTitle") ?: ""
        val posterPath = entry.arguments?.getString("posterPath") ?: ""
        // Season and episode arrive as strings and are parsed: "3" gives 3, while a missing key or
        // text such as "S1" gives null rather than an error.
        val seasonNumber = entry.arguments?.getString("seasonNumber")?.toIntOrNull()
        val episodeNumber = entry.arguments?.getString("episodeNumber")?.toIntOrNull()
        val tmdbId = entry.arguments?.getString("tmdbId") ?: ""
        val imdbId = entry.arguments?.getString("imdbId") ?: ""
        val movieBlastId = entry.arguments?.getString("movieBlastId") ?: ""
        val movieBoxId = entry.arguments?.getString("movieBoxId") ?: ""
        val animeId = entry.arguments?.getString("animeId") ?: ""
        val animeHrefId = entry.arguments?.getString("animeHrefId") ?: ""
        val animeSource = entry.arguments?.getString("animeSource") ?: ""
        StreamingPlayerScreen(
          navController,
          streamUrl,
          contentId,
          contentType,
          contentTitle,
          posterPath,
          seasonNumber, episodeNumber, tmdbId,
          imdbId, movieBlastId, movieBoxId,
          animeId, animeHrefId, animeSource,
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      16 -> {
        if (isTraceInProgress()) {
          traceEventStart(1121181208, -1, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:390)")
        }
        MovieDetailsScreen(navController)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      17 -> {
        if (isTraceInProgress()) {
          traceEventStart(1393793161, -1, -1,
            "com.example.app.ui.home.HomeScreen.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:177)")
        }
        // Search receives separate navigators for movie and anime results, plus the raw controller
        // for any other navigation.
        UnifiedSearchScreen(
          MovieImdbNavigator(navController),
          AnimeDetailsNavigator(navController),
          navController,
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      else -> {
        if (isTraceInProgress()) {
          traceEventStart(-1717238042, -1, -1,
            "com.example.app.ui.home.HomeScreen.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:254)")
        }
        // About and AI subtitle models use navigator objects, while Settings is reached through a
        // lambda that builds the Settings route and navigates to it each time it runs.
        MoreScreen(
          AboutNavigator(navController),
          AiSubtitleModelsNavigator(navController),
          { navController.navigate(com.welrevex.torrvilla.model.ScreenNames.Settings().route) },
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
    }
  }
}
