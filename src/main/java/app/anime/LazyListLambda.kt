/*
 * Acts as one lambda with several lazy list roles, chosen by kind; the changelog branch reuses
 * this class with kind 8 for the content types of change rows.
 */
package app.anime

import androidx.compose.foundation.lazy.LazyListScope
import app.animedetails.LazyItemContent
import app.speech.model.ListEntry
import app.util.DispatchLambda
import app.version.ChangelogVersion
import dialog.VersionItem
import kotlin.jvm.internal.Lambda

/**
 * Lazy list helper lambdas selected by [kind]: most kinds are content type
 * lookups that return null, 9 builds the changelog column and 11 returns an entry's key.
 */
class LazyListLambda(private val items: List<*>, private val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            // Expects input to be a LazyListScope and each element of items to be a
            // ChangelogVersion; any other type fails the casts.
            9 -> {
                with(input as LazyListScope) {
                    items.forEachIndexed { index, element ->
                        val version = element as ChangelogVersion
                        // Lazy list keys must be unique, so two versions that share a versionName
                        // would clash here.
                        item(key = "header-${version.versionName}") {
                            with(VersionItem(
                                release = version,
                                position = index
                            )) { invoke() }
                        }

                        val changes = version.changes
                        // Adds one row per change after its version header; a null key throws at
                        // the !!.
                        items(
                            count = changes.size,
                            key = { i -> DispatchLambda(version, 3)(changes[i])!! },
                            contentType = LazyListLambda(changes, 8),
                            itemContent = { i -> LazyItemContent(changes, 2)(this, i) },
                        )
                    }
                }
                return Unit
            }
            11 -> {
                // Input is a row index, so input 2 returns the key of the third entry, and an
                // out-of-range index throws.
                val entry = items[(input as Number).toInt()] as ListEntry
                return entry.itemKey()
            }
            else -> {
                items[(input as Number).toInt()]
                return null
            }
        }
    }
}
