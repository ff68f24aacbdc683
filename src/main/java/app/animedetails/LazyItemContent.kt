package app.animedetails

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteProgram

import app.moviedetails.GenreChipContent
import app.tv.details.GenreLabel
import app.tv.details.NetworkNameContent
import app.tv.details.NoOpAction
import com.welrevex.core.data.model.movie.MovieCredits
import com.welrevex.core.data.model.movie.MovieDetails
import com.welrevex.core.data.model.tv.TvShowDetails
import kotlin.jvm.internal.Lambda
import ui.common.CastItem

/**
 * Lazy list item content selected by [kind]; any other kind acts as a cursor factory
 * that binds the query held in [data].
 */
class LazyItemContent(
    val data: Any,
    val kind: Int
) : Lambda<Any>(4), Function4<Any?, Any?, Any?, Any?, Any> {

    /**
     * Every kind from 0 to 5 is a lazy-list item body called with (scope, index). A wrong data type
     * fails with a ClassCastException at the casts.
     */
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                val items = data as List<String>
                // The chip is disabled, so its click handler is never called. The 8 dp end
                // padding spaces the chips in the row.
                SuggestionChip(
                    onClick = { TabSizeProvider.emptyActionSecond() },
                    label = { TextContent(items[index], 0, 0)() },
                    modifier = Modifier.padding(end = 8.dp),
                    enabled = false
                )
            }
            1 -> {
                val items = data as List<MovieCredits.Cast>
                // items[index] throws if the index is outside the list. The index comes from
                // the lazy list, which is built over this same list.
                CastItem(items[index])
                // A 16 dp gap after each cast item, because the row itself has no spacing
                // between items.
                Spacer(Modifier.width(16.dp))
            }
            2 -> {
                val items = data as List<String>
                // Each entry is drawn as a bullet line. An empty string still shows the
                // bullet.
                Text(text = "\u2022 ${items[index]}")
            }
            3 -> {
                val items = data as List<MovieDetails.Genre>
                val genre = items[index]
                // This is the same disabled, end-padded chip layout as kind 0. Here the label
                // is built from a movie genre instead of a plain string.
                SuggestionChip(
                    onClick = NoOpAction,
                    label = { GenreChipContent(genre) },
                    modifier = Modifier.padding(end = 8.dp),
                    enabled = false
                )
            }
            4 -> {
                val items = data as List<TvShowDetails.Genre>
                val genre = items[index]
                // This is the same chip layout for a TV genre. Its click handler does nothing,
                // and the chip is disabled anyway.
                SuggestionChip(
                    onClick = NoOpAction,
                    label = { GenreLabel(genre) },
                    modifier = Modifier.padding(end = 8.dp),
                    enabled = false
                )
            }
            5 -> {
                val items = data as List<TvShowDetails.Network>
                val network = items[index]
                // The height is applied after the padding, so the card is 40 dp tall plus the
                // 8 dp end inset. Only the container color is overridden.
                Card(
                    modifier = Modifier.padding(end = 8.dp).height(40.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
                    content = { NetworkNameContent(network) }
                )
            }
        }
    }

    /**
     * Any kind other than 0 to 5 is a cursor factory called with (database, driver, edit table,
     * query). A wrong argument type fails with a ClassCastException at the casts.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?, fourth: Any?): Any {
        when (kind) {
            else -> {
                // The argument order matches SQLiteDatabase.CursorFactory.newCursor.
                val binder = data as SupportSQLiteQuery
                val db = first as SQLiteDatabase
                val masterQuery = second as SQLiteCursorDriver
                val editTable = third as String
                val query = fourth as SQLiteQuery
                // Binds through to the compiled query, as the framework's own program wrapper does.
                val queryWrapper = object : SupportSQLiteProgram {
                    override fun bindNull(index: Int) = query.bindNull(index)
                    override fun bindLong(index: Int, value: Long) = query.bindLong(index, value)
                    override fun bindDouble(index: Int, value: Double) = query.bindDouble(index, value)
                    override fun bindString(index: Int, value: String) = query.bindString(index, value)
                    override fun bindBlob(index: Int, value: ByteArray) = query.bindBlob(index, value)
                    override fun clearBindings() = query.clearBindings()
                    override fun close() = query.close()
                }
                // The arguments must be bound into the compiled query before the cursor is built,
                // because the cursor runs that query when it fills its window.
                binder.bindTo(queryWrapper)
                return SQLiteCursor(masterQuery, editTable, query)
            }
        }
    }
}
