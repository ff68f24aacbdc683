/*
 * Packs many one-argument callbacks into one Function1 class. Each instance holds a captured
 * receiver and an integer kind, and invoke casts both receiver and argument to the types that kind
 * expects before running its branch. Branches either forward to the receiver or build and return a
 * value; side-effect branches return Unit.
 */
package app.util

import okio.Path
import okio.ForwardingFileSystem
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import app.anime.model.SeasonInfo
import app.version.ChangelogVersion
import com.welrevex.torrvilla.ui.anime.details.AnimeDetailsViewModel
import com.welrevex.torrvilla.ui.search.UnifiedSearchViewModel
import com.welrevex.torrvilla.ui.tv.details.TvShowDetailsViewModel
import app.audio.DelayingAudioProcessor
import kotlin.jvm.internal.Lambda
import okhttp3.HttpUrl
import kotlin.ranges.IntRange
import kotlin.text.MatchGroupCollection
import androidx.collection.ScatterSet
import androidx.collection.ObjectList
import androidx.collection.OrderedScatterSet
import timber.log.Timber
import kotlin.collections.AbstractCollection

/**
 * Single-argument lambda whose behaviour is selected by [kind]; [receiver] is the captured value.
 */
class DispatchLambda(@JvmField val receiver: Any?, @JvmField val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Kind is fixed at construction, so an instance always takes the same branch; a receiver
        // or argument of another type than that branch casts to throws ClassCastException.
        when (kind) {
            0 -> return (receiver as ForwardingFileSystem).onPathResult(p1 as Path, "listRecursively")
            1 -> {
                (receiver as AnimeDetailsViewModel).selectSeason(p1 as SeasonInfo)
                return Unit
            }
            2 -> {
                (receiver as (String) -> Any?).invoke(p1 as String)
                return Unit
            }
            3 -> {
                val change = p1 as String
                // For versionName "2.1" and change "beta" this returns "2.1-beta".
                return "${(receiver as ChangelogVersion).versionName}-$change"
            }
            4 -> {
                val builder = p1 as NavOptionsBuilder
                // Pops back to the graph's start destination and reuses a copy already on top
                // instead of stacking a duplicate.
                builder.popUpTo((receiver as NavHostController).graph.startDestinationId)
                builder.launchSingleTop = true
                return Unit
            }
            5 -> return (receiver as () -> Any?).invoke()
            6 -> {
                (receiver as SoftwareKeyboardController?)?.hide()
                return Unit
            }
            7 -> {
                (receiver as UnifiedSearchViewModel).onQueryChange(p1 as String)
                return Unit
            }
            // Any Number works as the index; it is truncated to Int, so 2.9 reads group 2.
            8 -> return (receiver as MatchGroupCollection).get((p1 as Number).toInt())
            // The IntRange end is inclusive: "kotlin".substring(1..3) gives "otl".
            9 -> return (receiver as String).substring(p1 as IntRange)
            10 -> {
                (receiver as TvShowDetailsViewModel).selectSeason((p1 as Number).toInt())
                return Unit
            }
            11 -> {
                val processor = receiver as DelayingAudioProcessor
                // Clamps to 0..10000 ms, so -5 becomes 0 and 12000 becomes 10000.
                val clamped = (p1 as Number).toInt().coerceIn(0, 10000)
                // Only a real change is logged and stored, so repeating the same delay stays
                // silent.
                if (processor.delayMs != clamped) {
                    Timber.i("[AISub] DelayingAudioProcessor: delay " + processor.delayMs + "ms \u2192 " + clamped + "ms")
                    processor.delayMs = clamped
                }
                return Unit
            }
            13 -> {
                val name = p1 as String
                val value = (receiver as HttpUrl).queryParameter(name)
                // A null parameter value becomes empty text, giving "q=" for name "q".
                return name + "=" + (value ?: "")
            }
            // The identity check prints "(this)" instead of recursing when the collection contains
            // itself.
            14 -> return if (p1 !== (receiver as ObjectList<*>)) p1.toString() else "(this)"
            15 -> return if (p1 !== (receiver as ScatterSet<*>)) p1.toString() else "(this)"
            16 -> return if (p1 !== (receiver as OrderedScatterSet<*>)) p1.toString() else "(this)"
            // Same self-reference guard, with its own label and the test inverted.
            17 -> return if (p1 === (receiver as AbstractCollection<*>)) "(this Collection)" else p1.toString()
            else -> {
                // Any kind without its own branch expects a Map.Entry and returns its string form.
                val entry = p1 as Map.Entry<*, *>
                return entry.toString()
            }
        }
    }
}
