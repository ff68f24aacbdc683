/*
 * Dispatches one of thirteen one-argument callbacks by caseIndex, casting the call argument and
 * the two stored values, primary and secondary, to whatever that case needs. The cases cover
 * lifecycle observer registration, view model creation, completing a future from a finished
 * Deferred, inspector metadata, lazy list and grid contents, constraint links, state updates and
 * detaching a cache editor. Several cases return the object they build or the result they get; the
 * rest return Unit. A mismatch between index and stored types throws ClassCastException.
 */
package app.player.compose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.unit.dp
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController
import home.navigation.AnimeDetailsNavigator
import app.util.DispatchLambda
import app.episode.VelviDexLambdas
import app.episode.StreamsHeaderContent
import app.search.AnimeGridItem
import savedstate.registry.LifecycleRestorer
import ui.common.PlaybackEntityIdSelector
import ui.common.LazyListItemContent
import player.PlayerState2
import app.anime.StreamItemContent
import app.anime.LazyListLambda
import app.ui.more.featureRequestTypes as categories
import com.welrevex.core.data.model.anime.HiAnimeItem
import com.welrevex.core.data.model.anime.VideoStream
import com.welrevex.player.TorrentPlayerApi
import com.welrevex.player.presentation.TorrentPlayerViewModel
import com.welrevex.torrvilla.model.VelviDexState
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Deferred
import okhttp3.internal.cache.DiskLruCache
import java.util.concurrent.CancellationException

/**
 * One-argument lambdas shared by several screens, selected by [caseIndex].
 */
class MultiActionLambda(
    val caseIndex: Int,
    val primary: Any?,
    val secondary: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                p1 as DisposableEffectScope
                run {
                    val observer = LifecycleRestorer(secondary as TorrentPlayerViewModel, 1)
                    val owner = primary as LifecycleOwner
                    // The observer is registered on the owner's lifecycle first, then a
                    // PlayerLifecycleEffect is returned as the DisposableEffect result, given that
                    // same owner and observer.
                    owner.lifecycle.addObserver(observer)
                    PlayerLifecycleEffect(0, owner, observer)
                }
            }

            // Builds and returns a view model from the API and the string; the call argument is
            // ignored.
            1 -> TorrentPlayerViewModel(
                primary as TorrentPlayerApi,
                secondary as String,
            )

            2 -> {
                // Completes the future once the awaited job has finished.
                val result = p1 as Throwable?
                val completer = primary as CallbackToFutureAdapter.Completer<Any?>
                // A null throwable means normal completion; a CancellationException cancels the
                // future, and any other throwable fails it with that exception.
                if (result != null) {
                    if (result is CancellationException) {
                        completer.setCancelled()
                    } else {
                        completer.setException(result)
                    }
                } else {
                    // getCompleted throws IllegalStateException if the Deferred has not completed
                    // yet, so this branch only works when called after completion.
                    val value = (secondary as Deferred<*>).getCompleted()
                    completer.set(value)
                }
                Unit
            }

            3 -> {
                val info = p1 as InspectorInfo
                // Records the modifier name and its two arguments for inspection tooling; nothing
                // here affects layout.
                info.name = "constrainAs"
                info.properties["ref"] = primary as ConstrainedLayoutReference
                info.properties["constrainBlock"] = secondary as Function1<*, *>
                Unit
            }

            4 -> {
                val scope = p1 as LazyListScope
                val list = primary as List<*>
                // Registers list.size items, with the key from selector 0 and the content type
                // from selector 1 over the same list; each item renders through
                // LazyListItemContent with the secondary callback and its index.
                scope.items(
                    list.size,
                    PlaybackEntityIdSelector(0, list) as (Int) -> Any,
                    PlaybackEntityIdSelector(1, list),
                    { i -> LazyListItemContent(list, secondary as Function1<*, *>, 0)(this, i) },
                )
                Unit
            }

            5 -> {
                // The number is truncated, so 2.7 selects index 2; an index outside the list
                // throws IndexOutOfBoundsException before the dispatch runs.
                val index = (p1 as Number).toInt()
                (primary as DispatchLambda).invoke((secondary as List<*>)[index])
            }

            6 -> {
                val scope = p1 as LazyListScope
                val state = primary as State<VelviDexState>
                // Emits a header item, then one item per stream, then a fixed last item, in that
                // order.
                scope.item(content = { StreamsHeaderContent(state)(this) })
                // The streams are read once, when this builder runs, so the item count follows
                // that snapshot of the state.
                val streams: List<VideoStream> = state.value.streams
                // The stream items get a null key, so they are identified by position.
                scope.items(
                    streams.size,
                    null,
                    LazyListLambda(streams, 10),
                    { i -> StreamItemContent(streams, secondary as NavHostController, state)(this, i) },
                )
                scope.item(content = VelviDexLambdas.lastItem)
                Unit
            }

            7 -> {
                // Sets the primary flag to false and stores the received string in secondary.
                val name = p1 as String
                categories
                (primary as MutableState<Boolean>).value = false
                (secondary as MutableState<String>).value = name
                Unit
            }

            8 -> {
                val scope = p1 as ConstrainScope
                // Places the element between two references: its start on primary's end and its
                // end on secondary's start, both with no margin, and its top 16 dp below the
                // parent's top.
                scope.start.linkTo(
                    (primary as ConstrainedLayoutReference).end,
                    0.0f.dp,
                )
                scope.top.linkTo(scope.parent.top, 16.dp)
                scope.end.linkTo(
                    (secondary as ConstrainedLayoutReference).start,
                    0.0f.dp,
                )
                Unit
            }

            9 -> {
                val scope = p1 as LazyGridScope
                val list = primary as List<*>
                // Each grid cell forwards the clicked item's id, idHref and source to the
                // navigator; the items get no key.
                scope.items(
                    count = list.size,
                    itemContent = { i -> AnimeGridItem(list as List<HiAnimeItem>, { (secondary as AnimeDetailsNavigator)(it.id, it.idHref, it.source) }, i) },
                )
                Unit
            }

            10 -> {
                p1 as DisposableEffectScope
                run {
                    // Same flow as case 0, but the observer wraps a PlayerState2 with tag 2 and
                    // the effect is built with tag 2.
                    val observer = LifecycleRestorer(secondary as PlayerState2, 2)
                    val owner = primary as LifecycleOwner
                    owner.lifecycle.addObserver(observer)
                    PlayerLifecycleEffect(2, owner, observer)
                }
            }

            11 -> {
                // Converted with toFloat, so an Int 12 is stored as 12.0f after the primary flag
                // is set to true.
                val scrollRawDpX = (p1 as Number).toFloat()
                (primary as MutableState<Boolean>).value = true
                (secondary as MutableFloatState).floatValue = scrollRawDpX
                Unit
            }

            else -> {
                // The else branch covers every index above 11 and any negative one.
                val lock = primary as DiskLruCache
                val handle = secondary as DiskLruCache.Editor
                // handle.detach() runs while holding the monitor of lock, so it never overlaps other
                // code synchronized on the same object.
                synchronized(lock) {
                    @Suppress("INVISIBLE_REFERENCE")
                    handle.detach()
                }
                Unit
            }
        }
    }
}
