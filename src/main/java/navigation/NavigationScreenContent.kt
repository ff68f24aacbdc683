package navigation

import activity.HostActivity
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.anime.viewall.AnimeViewAllScreen
import app.animedetails.AnimeDetailsScreen
import app.episodes.ui.TvEpisodesBottomSheet
import app.home.ExitConfirmDialog
import app.home.HomeBackHandler
import app.home.HomeScreen
import app.magnet.fetch.MagnetBottomSheet
import app.moviedetails.MovieDetailsScreen
import app.player.TorrentPlayerModule
import app.playback.streamingPlayerScreen
import app.search.SearchScreen
import app.search.UnifiedSearchScreen
import app.start.StartScreen
import app.streams.streamsBottomSheet
import app.tv.details.tvShowDetailsScreen
import app.ui.more.AboutScreen
import app.ui.more.AiSubtitleModelsScreen
import app.ui.more.MoreScreen
import app.viewall.ViewAllScreen
import velvidex.VelviDexBottomSheet
import home.navigation.AboutNavigator
import home.navigation.AiSubtitleModelsNavigator
import home.navigation.AnimeDetailsNavigator
import home.navigation.MovieImdbNavigator
import kotlin.jvm.internal.Lambda

/**
 * Content of the navigation destinations; [mode] selects which screen or
 * bottom sheet is shown for the given back stack entry.
 */
class NavigationScreenContent(
  val navController: NavHostController,
  val mode: Int,
) : Lambda<Unit>(4), Function4<Any, NavBackStackEntry, Composer, Int, Unit> {
  /**
   * Called for each composition of a destination with its back stack entry. The scope argument is
   * never read. Any mode outside 0 to 17 falls to the else branch and shows the more screen. Every
   * branch checks isTraceInProgress both before starting and before ending, so a trace section is
   * opened and closed only while tracing is on.
   */
  @OptIn(InternalComposeApi::class)
  @Suppress("UNCHECKED_CAST")
  override fun invoke(scope: Any, entry: NavBackStackEntry, composer: Composer, changed: Int) {
    when (mode) {
      0 -> {
        if (isTraceInProgress()) {
          traceEventStart(2128103897, changed, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:397)")
        }
        tvShowDetailsScreen(navController, composer, 8)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      1 -> {
        if (isTraceInProgress()) {
          traceEventStart(-1159940710, changed, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:406)")
        }
        AnimeDetailsScreen(navController, composer, 8)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      2 -> {
        if (isTraceInProgress()) {
          traceEventStart(-153018021, changed, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:415)")
        }
        SearchScreen(navController, composer, 8)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      3 -> {
        if (isTraceInProgress()) {
          traceEventStart(898046624, changed, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:342)")
        }
        StartScreen(StartNavigator(navController), composer, 0)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      4 -> {
        if (isTraceInProgress()) {
          traceEventStart(853904668, changed, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:453)")
        }
        ViewAllScreen(navController, composer, 8)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      5 -> {
        if (isTraceInProgress()) {
          traceEventStart(1860827357, changed, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:484)")
        }
        AnimeViewAllScreen(navController, composer, 8)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      6 -> {
        if (isTraceInProgress()) {
          traceEventStart(-1427217250, changed, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:487)")
        }
        AboutScreen(NavControllerAction(navController, 0), composer, 0)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      7 -> {
        if (isTraceInProgress()) {
          traceEventStart(114258519, changed, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:350)")
        }
        // This is null when the local context is not a HostActivity, and that null is passed
        // unchanged to the exit action below.
        val context = composer.consume(LocalContext)
        val activity = context as? HostActivity
        // Remembered flag that controls the exit confirmation dialog
        var remembered = composer.rememberedValue()
        // Composer.Empty means nothing is stored in this slot yet, so the state is created on the
        // first composition and reused on later ones. Each rememberedValue call takes the next
        // slot, so the order of these reads must stay the same across recompositions.
        if (remembered == Composer.Empty) {
          remembered = mutableStateOf(false)
          composer.updateRememberedValue(remembered)
        }
        val showExitDialog = remembered as MutableState<Boolean>
        val stateChanged = composer.changed(showExitDialog)
        // The back callback is rebuilt whenever the composer reports that the state object
        // changed, or when no callback is stored yet. Mode 0 sets the flag to true, which opens
        // the dialog below.
        var onBack = composer.rememberedValue()
        if (stateChanged || onBack == Composer.Empty) {
          onBack = StateSetterAction(0, showExitDialog)
          composer.updateRememberedValue(onBack)
        }
        HomeBackHandler(false, onBack as () -> Unit, composer, 0, 1)
        HomeScreen(navController, composer, 8)
        // The dismiss callback slot is read only while the dialog is shown. Mode 1 sets the flag
        // back to false, which closes the dialog.
        if (showExitDialog.value) {
          val dismissChanged = composer.changed(showExitDialog)
          var onDismiss = composer.rememberedValue()
          if (dismissChanged || onDismiss == Composer.Empty) {
            onDismiss = StateSetterAction(1, showExitDialog)
            composer.updateRememberedValue(onDismiss)
          }
          ExitConfirmDialog(onDismiss as () -> Unit, ActivityAction(activity, 0), composer, 0)
        }
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      8 -> {
        if (isTraceInProgress()) {
          traceEventStart(-420294561, changed, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:490)")
        }
        android.support.v4.media.session.b_2.a(NavControllerAction(navController, 1), composer, 0)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      9 -> {
        if (isTraceInProgress()) {
          traceEventStart(1955136843, changed, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:493)")
        }
        AiSubtitleModelsScreen(NavControllerAction(navController, 2), null, composer, 0)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      10 -> {
        if (isTraceInProgress()) {
          traceEventStart(282590236, changed, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:512)")
        }
        MagnetBottomSheet(navController, composer, 8)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      11 -> {
        if (isTraceInProgress()) {
          traceEventStart(1366156499, changed, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:556)")
        }
        VelviDexBottomSheet(navController, composer, 8)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      12 -> {
        if (isTraceInProgress()) {
          traceEventStart(-1921888108, changed, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:601)")
        }
        TvEpisodesBottomSheet(null, navController, composer, 64)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      13 -> {
        if (isTraceInProgress()) {
          traceEventStart(-914965419, changed, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:658)")
        }
        streamsBottomSheet(navController, composer, 8)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      14 -> {
        if (isTraceInProgress()) {
          traceEventStart(-1332907764, changed, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:687)")
        }
        // A missing arguments bundle or missing key gives an empty hash and false, so the player
        // is still created with these defaults.
        val torrentHash = entry.arguments?.getString("torrentHash") ?: ""
        val isTvSeries = entry.arguments?.getBoolean("isTvSeries") ?: false
        TorrentPlayerModule.createTorrentPlayer(
          torrentHash, isTvSeries, NavControllerAction(navController, 4), null, composer, 0,
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      15 -> {
        if (isTraceInProgress()) {
          traceEventStart(-325985075, changed, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:731)")
        }
        // Each text argument becomes an empty string when the bundle or its key is missing.
        val streamUrl = entry.arguments?.getString("streamUrl") ?: ""
        val contentId = entry.arguments?.getString("contentId") ?: ""
        val contentType = entry.arguments?.getString("contentType") ?: ""
        val contentTitle = entry.arguments?.getString("contentTitle") ?: ""
        val posterPath = entry.arguments?.getString("posterPath") ?: ""
        // Season and episode arrive as strings and become null when absent or not whole numbers.
        // For example, "3" gives 3 and "3a" gives null.
        val seasonNumber = entry.arguments?.getString("seasonNumber")?.toIntOrNull()
        val episodeNumber = entry.arguments?.getString("episodeNumber")?.toIntOrNull()
        val tmdbId = entry.arguments?.getString("tmdbId") ?: ""
        val imdbId = entry.arguments?.getString("imdbId") ?: ""
        val movieBlastId = entry.arguments?.getString("movieBlastId") ?: ""
        val movieBoxId = entry.arguments?.getString("movieBoxId") ?: ""
        val animeId = entry.arguments?.getString("animeId") ?: ""
        val animeHrefId = entry.arguments?.getString("animeHrefId") ?: ""
        val animeSource = entry.arguments?.getString("animeSource") ?: ""
        streamingPlayerScreen(
          navController,
          streamUrl,
          contentId,
          contentType,
          contentTitle,
          posterPath,
          seasonNumber, episodeNumber, tmdbId,
          imdbId, movieBlastId, movieBoxId,
          animeId, animeHrefId, animeSource,
          composer, 8, 0,
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      16 -> {
        if (isTraceInProgress()) {
          traceEventStart(1121181208, changed, -1,
            "com.example.app.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:390)")
        }
        MovieDetailsScreen(navController, composer, 8)
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      17 -> {
        if (isTraceInProgress()) {
          traceEventStart(1393793161, changed, -1,
            "com.example.app.ui.home.HomeScreen.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:177)")
        }
        UnifiedSearchScreen(
          MovieImdbNavigator(navController),
          AnimeDetailsNavigator(navController),
          navController,
          composer,
          512,
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
      else -> {
        if (isTraceInProgress()) {
          traceEventStart(-1717238042, changed, -1,
            "com.example.app.ui.home.HomeScreen.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:254)")
        }
        MoreScreen(
          AboutNavigator(navController),
          AiSubtitleModelsNavigator(navController),
          composer,
          0,
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
    }
  }
}
