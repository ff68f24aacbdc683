package app.util

import A4.F
import A4.t_2
import a2.d0_2
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import app.anime.model.SeasonInfo
import app.version.ChangelogVersion
import com.welrevex.torrvilla.ui.anime.details.AnimeDetailsViewModel
import com.welrevex.torrvilla.ui.search.UnifiedSearchViewModel
import com.welrevex.torrvilla.ui.tv.details.TvShowDetailsViewModel
import j2.DelayingAudioProcessor
import kotlin.jvm.internal.Lambda
import l4.w
import m4.c_2
import n4.g_2
import O3.e_2
import R3.j
import R3.p_2
import r.T_2
import r.c0_2
import r.h0_2
import timber.log.Timber
import w3.a_2
import w3.h_2

/**
 * Single-argument lambda whose behaviour is selected by [kind]; [receiver] is the captured value.
 */
class DispatchLambda(@JvmField val receiver: Any?, @JvmField val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Each kind expects its own receiver and argument types, and a mismatch throws
        // ClassCastException.
        when (kind) {
            0 -> return (receiver as t_2).onPathResult(p1 as F, "listRecursively")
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
                // For example, name "v2" and change "fix" give "v2-fix".
                return "${(receiver as ChangelogVersion).name}-$change"
            }
            4 -> {
                val builder = p1 as NavOptionsBuilder
                // Pops back to the graph's start destination, and launchSingleTop avoids stacking
                // a duplicate on top.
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
            8 -> return (receiver as j).b((p1 as Number).toInt())
            9 -> return p_2.x0(receiver as String, p1 as e_2)
            10 -> {
                (receiver as TvShowDetailsViewModel).selectSeason((p1 as Number).toInt())
                return Unit
            }
            11 -> {
                val processor = receiver as DelayingAudioProcessor
                val clamped = d0_2.o((p1 as Number).toInt(), 0, 10000)
                // Only a changed delay is logged and stored, so repeated identical values log
                // nothing.
                if (processor.delayMs != clamped) {
                    Timber.i("[AISub] DelayingAudioProcessor: delay " + processor.delayMs + "ms \u2192 " + clamped + "ms")
                    processor.delayMs = clamped
                }
                return Unit
            }
            12 -> {
                // Static read whose value is not used.
                c_2.a
                (receiver as g_2).o = true
                return Unit
            }
            13 -> {
                val name = p1 as String
                var value: String? = null
                val list = (receiver as w).g
                if (list != null) {
                    // Names and values alternate, so only every second entry is a name.
                    val progression = d0_2.S(2, d0_2.T(0, list.size))
                    var index = progression.a
                    val last = progression.b
                    val step = progression.h
                    // The loop runs only when the progression holds at least one index, so an
                    // empty list leaves value null.
                    if (step > 0 && index <= last || step < 0 && last <= index) {
                        while (true) {
                            if (name == list[index]) {
                                value = list[index + 1] as String?
                                break
                            }
                            if (index == last) {
                                break
                            }
                            index += step
                        }
                    }
                }
                // A missing name still gives "name=" with an empty value.
                return name + "=" + (value ?: "")
            }
            // Printing the collection itself as "(this)" stops endless recursion when a collection
            // contains itself.
            14 -> return if (p1 !== (receiver as c0_2)) p1.toString() else "(this)"
            15 -> return if (p1 !== (receiver as T_2)) p1.toString() else "(this)"
            16 -> return if (p1 !== (receiver as h0_2)) p1.toString() else "(this)"
            17 -> return if (p1 === (receiver as a_2)) "(this Collection)" else p1.toString()
            else -> {
                val entry = p1 as Map.Entry<*, *>
                return h_2.`_access$toString`(receiver as h_2, entry)
            }
        }
    }
}
