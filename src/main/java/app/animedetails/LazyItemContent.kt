package app.animedetails

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding_qDBjuR0
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.framework.FrameworkSQLiteProgram

import app.moviedetails.GenreChipActions
import app.moviedetails.GenreChipContent
import app.tv.details.GenreLabel
import app.tv.details.NetworkNameContent
import app.tv.details.NoOpAction
import com.welrevex.core.data.model.movie.MovieCredits
import com.welrevex.core.data.model.movie.MovieDetails
import com.welrevex.core.data.model.tv.TvShowDetails
import kotlin.jvm.internal.Lambda
import ui.common.CastWidgets

/**
 * Lazy list item content selected by [kind]; any other kind acts as a cursor factory
 * that binds the query held in [data].
 */
class LazyItemContent(
    val data: Any,
    val kind: Int
) : Lambda<Any>(4), Function4<Any?, Any?, Any?, Any?, Any> {

    /**
     * Every kind from 0 to 5 is a lazy-list item body called with (scope, index, composer, changed
     * flags). Any other kind is a cursor factory called with (database, driver, edit table,
     * query). A wrong argument type fails with a ClassCastException at the casts.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?, fourth: Any?): Any {
        when (kind) {
            0 -> {
                val items = data as List<String>
                val lazyItemScope = first as LazyItemScope
                val index = (second as Number).toInt()
                val composer = third as Composer
                val changed = (fourth as Number).toInt()
                var flags = changed
                // Bits 1-2 carry the scope's change state. When the caller left them at zero, the
                // composer compares the scope itself: 4 means changed, 2 means the same.
                if (changed and 6 == 0) flags = changed or if (composer.changed(lazyItemScope)) 4 else 2
                // Bits 4-5 do the same for the index: 32 means changed, 16 means the same. For
                // example, an unchanged scope and a changed index give 2 or 32 = 34.
                if (changed and 48 == 0) flags = flags or if (composer.changed(index)) 32 else 16
                // Masking with 147 and getting 146 means nothing that matters has changed, so this
                // group may be skipped. Bit 0 is passed on so a forced recomposition still runs
                // the body.
                if (composer.shouldExecute(flags and 147 != 146, flags and 1)) {
                    if (isTraceInProgress()) {
                        // The key and label are trace markers only and must stay paired with
                        // traceEventEnd below.
                        traceEventStart(-632812321, flags, -1,
                            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
                    }
                    // The chip is disabled, so its click handler is never called. The 8 dp end
                    // padding spaces the chips in the row.
                    SuggestionChip(
                        onClick = TabSizeProvider.emptyActionSecond,
                        label = composableLambda(composer, -99227739, true, TextContent(items[index], flags and 14, 0)),
                        modifier = padding_qDBjuR0(Modifier.Companion, 0f, 0f, Dp.constructor_impl(8), 0f),
                        enabled = false, icon = null, shape = null, colors = null, elevation = null,
                        border = null, interactionSource = null, composer, 438, 1016
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // The inputs were unchanged, so the group's previous output is reused as it
                    // is.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val items = data as List<MovieCredits.Cast>
                val lazyItemScope = first as LazyItemScope
                val index = (second as Number).toInt()
                val composer = third as Composer
                val changed = (fourth as Number).toInt()
                var flags = changed
                if (changed and 6 == 0) flags = changed or if (composer.changed(lazyItemScope)) 4 else 2
                if (changed and 48 == 0) flags = flags or if (composer.changed(index)) 32 else 16
                if (composer.shouldExecute(flags and 147 != 146, flags and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-632812321, flags, -1,
                            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
                    }
                    // items[index] throws if the index is outside the list. The index comes from
                    // the lazy list, which is built over this same list.
                    CastWidgets.CastItem(items[index], composer, 8)
                    // A 16 dp gap after each cast item, because the row itself has no spacing
                    // between items.
                    Spacer(width(Modifier.Companion, Dp.constructor_impl(16)), composer, 6)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val items = data as List<String>
                val lazyItemScope = first as LazyItemScope
                val index = (second as Number).toInt()
                val composer = third as Composer
                val changed = (fourth as Number).toInt()
                var flags = changed
                if (changed and 6 == 0) flags = changed or if (composer.changed(lazyItemScope)) 4 else 2
                if (changed and 48 == 0) flags = flags or if (composer.changed(index)) 32 else 16
                if (composer.shouldExecute(flags and 147 != 146, flags and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-632812321, flags, -1,
                            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
                    }
                    // Each entry is drawn as a bullet line. An empty string still shows the
                    // bullet.
                    Text(
                        text = "\u2022 ${items[index]}", modifier = null, color = 0L, fontSize = 0L,
                        fontStyle = null, fontWeight = null, fontFamily = null, letterSpacing = 0L,
                        textDecoration = null, textAlign = null, lineHeight = 0L, overflow = 0,
                        softWrap = false, maxLines = 0, minLines = 0, onTextLayout = null, style = null,
                        composer, 0, 0, 131070
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val items = data as List<MovieDetails.Genre>
                val lazyItemScope = first as LazyItemScope
                val index = (second as Number).toInt()
                val composer = third as Composer
                val changed = (fourth as Number).toInt()
                var flags = changed
                if (changed and 6 == 0) flags = changed or if (composer.changed(lazyItemScope)) 4 else 2
                if (changed and 48 == 0) flags = flags or if (composer.changed(index)) 32 else 16
                if (composer.shouldExecute(flags and 147 != 146, flags and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-632812321, flags, -1,
                            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
                    }
                    val genre = items[index]
                    val mod = padding_qDBjuR0(Modifier.Companion, 0f, 0f, Dp.constructor_impl(8), 0f)
                    // This is the same disabled, end-padded chip layout as kind 0. Here the label
                    // is built from a movie genre instead of a plain string.
                    SuggestionChip(
                        onClick = GenreChipActions.instance,
                        label = composableLambda(composer, 931625034, true, GenreChipContent(genre)),
                        modifier = mod, enabled = false, icon = null, shape = null, colors = null, elevation = null,
                        border = null, interactionSource = null, composer, 438, 1016
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val items = data as List<TvShowDetails.Genre>
                val lazyItemScope = first as LazyItemScope
                val index = (second as Number).toInt()
                val composer = third as Composer
                val changed = (fourth as Number).toInt()
                var flags = changed
                if (changed and 6 == 0) flags = changed or if (composer.changed(lazyItemScope)) 4 else 2
                if (changed and 48 == 0) flags = flags or if (composer.changed(index)) 32 else 16
                if (composer.shouldExecute(flags and 147 != 146, flags and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-632812321, flags, -1,
                            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
                    }
                    val genre = items[index]
                    val mod = padding_qDBjuR0(Modifier.Companion, 0f, 0f, Dp.constructor_impl(8), 0f)
                    // This is the same chip layout for a TV genre. Its click handler does nothing,
                    // and the chip is disabled anyway.
                    SuggestionChip(
                        onClick = NoOpAction.instance,
                        label = composableLambda(composer, -352703714, true, GenreLabel(genre)),
                        modifier = mod, enabled = false, icon = null, shape = null, colors = null, elevation = null,
                        border = null, interactionSource = null, composer, 438, 1016
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val items = data as List<TvShowDetails.Network>
                val lazyItemScope = first as LazyItemScope
                val index = (second as Number).toInt()
                val composer = third as Composer
                val changed = (fourth as Number).toInt()
                var flags = changed
                if (changed and 6 == 0) flags = changed or if (composer.changed(lazyItemScope)) 4 else 2
                if (changed and 48 == 0) flags = flags or if (composer.changed(index)) 32 else 16
                if (composer.shouldExecute(flags and 147 != 146, flags and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-632812321, flags, -1,
                            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
                    }
                    val network = items[index]
                    val mod = padding_qDBjuR0(Modifier.Companion, 0f, 0f, Dp.constructor_impl(8), 0f)
                    // The height is applied after the padding, so the card is 40 dp tall plus the
                    // 8 dp end inset.
                    val cardModifier = height(mod, Dp.constructor_impl(40))
                    // Only the container color is overridden. The zero color values are left for
                    // the library to fill with its defaults.
                    val cardColors = CardDefaults.cardColors_ro_MJ88(
                        containerColor = MaterialTheme.colorScheme.surfaceVariant,
                        contentColor = 0L, disabledContainerColor = 0L, disabledContentColor = 0L,
                        composer, CardDefaults.`$stable` shl 12, 14
                    )
                    Card(
                        modifier = cardModifier, shape = null, colors = cardColors, elevation = null, border = null,
                        content = composableLambda(composer, 88166940, true, NetworkNameContent(network)),
                        composer, 196614, 26
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // The argument order matches SQLiteDatabase.CursorFactory.newCursor.
                val binder = data as SupportSQLiteQuery
                val db = first as SQLiteDatabase
                val masterQuery = second as SQLiteCursorDriver
                val editTable = third as String
                val query = fourth as SQLiteQuery
                val queryWrapper = FrameworkSQLiteProgram(query)
                // The arguments must be bound into the compiled query before the cursor is built,
                // because the cursor runs that query when it fills its window.
                binder.bindTo(queryWrapper)
                return SQLiteCursor(masterQuery, editTable, query)
            }
        }
    }
}
