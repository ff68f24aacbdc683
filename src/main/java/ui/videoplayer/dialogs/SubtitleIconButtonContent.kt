/*
 * Draws the dialog's search button: a Material3 IconButton whose click handler is a
 * SubtitleIconAction built from the captured search inputs and states, and whose icon comes from
 * SearchIconLambda.instance.
 */
package ui.videoplayer.dialogs

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the search IconButton of the subtitle search dialog.
 */
internal class SubtitleIconButtonContent(
    private val scope: CoroutineScope,
    private val query: String,
    private val language: String,
    private val season: Int?,
    private val episode: Int?,
    private val results: MutableState<List<SubtitleInfo>>,
    private val isLoading: MutableState<Boolean>,
    private val selected: MutableState<Int>,
    private val searching: MutableState<String>,
    private val failed: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // A fresh SubtitleIconAction is built each time this composes, so a click searches with
        // the query, language, season and episode this content was constructed with.
        IconButton(
            onClick = SubtitleIconAction(scope, query, language, season, episode, results, isLoading, selected, searching, failed),
            content = { SearchIconLambda.instance() },
        )
    }
}
