/*
 * Packs a target and a payload into one no-argument function, so UI code that expects () -> Unit
 * can run an action that needs arguments. The kind decides how both are cast and used. Most kinds
 * call target as a function with a value read from payload, while others call members of a view
 * model, NavController, TooltipState or MutableState directly. The casts are checked only when
 * invoke runs, and casts to function or generic types check only the raw class. A kind built with
 * mismatched objects therefore fails on the click, not at construction.
 */
package navigation

import android.content.Context
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import app.anime.AnimeSource
import com.welrevex.core.data.db.entity.PlaybackProgressEntity
import com.welrevex.core.data.model.anime.AnimeTypes
import com.welrevex.core.data.model.anime.HiAnimeItem
import com.welrevex.core.data.model.anime.VideoStream
import com.welrevex.core.data.model.movie.MovieTypes
import com.welrevex.core.data.model.stremio.StremioMovieMetadata
import com.welrevex.core.data.model.tv.TvShowTypes
import com.welrevex.torrvilla.MainActivityViewModel
import com.welrevex.torrvilla.model.SplashState
import com.welrevex.torrvilla.model.TvEpisode
import com.welrevex.torrvilla.ui.more.AiSubtitleModelsViewModel
import com.welrevex.torrvilla.ui.showcase.ShowCaseScreenViewModel
import com.welrevex.torrvilla.ui.tv.TvShowViewModel
import download.ModelCatalogue
import home.navigation.BottomNavItem
import speech.AiSubtitleModel
import app.speech.model.VoskModelItem
import app.speech.model.WhisperModelItem
import app.updater.Downloaded
import util.openUrl

// Runs one of several captured actions, selected by kind.
class MainStateLambda(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : () -> Unit {

    /**
     * The typed constructors fix the kind for common cases: AnimeTypes gives 3, MovieTypes 16,
     * TvShowTypes 20, and a HiAnimeItem with a three-argument callback gives 2. Every other kind
     * needs the primary constructor.
     */
    constructor(onSelect: (String) -> Unit, types: AnimeTypes) : this(3, onSelect, types)

    constructor(onSelect: (String) -> Unit, types: MovieTypes) : this(16, onSelect, types)

    constructor(onSelect: (String) -> Unit, types: TvShowTypes) : this(20, onSelect, types)

    constructor(onSelect: (String?, String?, AnimeSource) -> Unit, item: HiAnimeItem?) : this(2, onSelect, item)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                // The State is read at call time, so the file path current when the user acts is
                // the one installed. A null value throws at the non-null assertion.
                val value = (payload as State<String?>).value
                (target as MainActivityViewModel).installDownloadedApk(value!!)
            }
            1 -> {
                val filePath = (payload as Downloaded).filePath
                (target as MainActivityViewModel).installDownloadedApk(filePath)
            }
            // Kind 2 accepts a null item, passing null id and idHref, and always tags the source
            // as HIANIME. Kind 12 requires a non-null item and forwards the item's own source.
            2 -> {
                val item = payload as HiAnimeItem?
                val id = item?.id
                val idHref = item?.idHref
                (target as (String?, String?, AnimeSource) -> Unit).invoke(
                    id,
                    idHref,
                    AnimeSource.HIANIME,
                )
            }
            3 -> {
                val name = (payload as AnimeTypes).name
                (target as (String) -> Unit).invoke(name)
            }
            4 -> {
                (target as (Any?) -> Unit).invoke(payload)
            }
            5 -> {
                (target as (PlaybackProgressEntity) -> Unit).invoke(payload as PlaybackProgressEntity)
            }
            6 -> {
                (target as (String) -> Unit).invoke(payload as String)
            }
            7 -> {
                val url = (payload as VideoStream).url
                (target as (String?) -> Unit).invoke(url)
            }
            // Pops back to the graph's start destination while saving its state, and keeps only
            // one copy of the route on top. It also restores any state saved for the route, so
            // each bottom tab keeps its own back stack across switches.
            8 -> {
                val route = (payload as BottomNavItem).route
                val controller: NavController = target as NavHostController
                controller.navigate(route) {
                    popUpTo(controller.graph.findStartDestination().id) {
                        saveState = true
                    }
                    launchSingleTop = true
                    restoreState = true
                }
            }
            9 -> {
                ModelCatalogue.startDownload(target as Context, payload as AiSubtitleModel)
            }
            // Here target is the model and payload the view model, the reverse of kind 9. A model
            // that is neither a WhisperModelItem nor a VoskModelItem is ignored.
            10 -> {
                val entry = target as AiSubtitleModel
                val viewModel = payload as AiSubtitleModelsViewModel
                if (entry is WhisperModelItem) {
                    viewModel.deleteWhisper(entry.model)
                } else if (entry is VoskModelItem) {
                    viewModel.deleteVosk(entry.model)
                }
            }
            11 -> {
                (target as MutableState<Boolean>).value = false
                (payload as MutableState<Boolean>).value = true
            }
            12 -> {
                val item = payload as HiAnimeItem
                val id = item.id
                val idHref = item.idHref
                val source = item.source
                (target as (String?, String?, Any?) -> Unit).invoke(id, idHref, source)
            }
            // The first argument is always null. A missing imdbId becomes an empty string, so the
            // callback never receives a null id.
            13 -> {
                val imdbId = (payload as StremioMovieMetadata).imdbId
                (target as (String?, String) -> Unit).invoke(null, imdbId ?: "")
            }
            14 -> {
                val name = (payload as MovieTypes).name
                (target as (String) -> Unit).invoke(name)
            }
            15 -> {
                (target as TooltipState).dismiss()
                (payload as ShowCaseScreenViewModel).dismissStreamingTooltip()
            }
            16 -> {
                val name = (payload as MovieTypes).name
                (target as (String) -> Unit).invoke(name)
            }
            17 -> {
                // The URL comes from the splash state's error at click time; with no error or no
                // URL, openUrl receives an empty string.
                val url = (payload as State<SplashState>).value.error?.url
                openUrl(target as Context, url ?: "")
            }
            18 -> {
                (target as (String) -> Unit).invoke(payload as String)
            }
            19 -> {
                (target as TooltipState).dismiss()
                (payload as TvShowViewModel).dismissStreamingTooltip()
            }
            20 -> {
                val name = (payload as TvShowTypes).name
                (target as (String) -> Unit).invoke(name)
            }
            21 -> {
                (target as (TvEpisode) -> Unit).invoke(payload as TvEpisode)
            }
            // Target is the value here, and payload is the MutableState it is written into.
            22 -> {
                (payload as MutableState<Any?>).value = target
            }
            else -> {
                (target as (Int) -> Unit).invoke(-1)
                (payload as () -> Unit).invoke()
            }
        }
    }
}
