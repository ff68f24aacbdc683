/*
 * Runs a subtitle search when invoked: because it implements () -> Unit, an instance can be passed
 * directly as an onClick, and it forwards the captured query, language, season, episode and dialog
 * states to launchSearch.
 */
package ui.videoplayer.dialogs

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Click handler for the search IconButton in the subtitle search dialog.
 */
internal class SubtitleIconAction(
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
) : () -> Unit {
    /**
     * Each call starts a new search with the values fixed at construction, so a changed query only
     * takes effect through a newly built action.
     */
    override fun invoke() {
        // isLoading is passed as loading, and the same MutableState objects are handed on.
        launchSearch(
            scope = scope,
            query = query,
            language = language,
            season = season,
            episode = episode,
            results = results,
            loading = isLoading,
            selected = selected,
            searching = searching,
            failed = failed,
        )
    }
}
