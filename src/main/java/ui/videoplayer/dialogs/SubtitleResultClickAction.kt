/*
 * Handles a click on a language entry: it first records the entry's language string in
 * selectedLanguage, then starts a search through launchSearch with the captured query, season,
 * episode and result states.
 */
package ui.videoplayer.dialogs

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Click handler that stores the chosen value and starts a new search.
 */
internal class SubtitleResultClickAction(
    private val language: String,
    private val selectedLanguage: MutableState<String>,
    private val scope: CoroutineScope,
    private val query: String,
    private val title: String,
    private val season: Int?,
    private val episode: Int?,
    private val results: MutableState<List<SubtitleInfo>>,
    private val loading: MutableState<Boolean>,
    private val selected: MutableState<Int>,
    private val failed: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Written before the search starts, so launchSearch receives a searching state that
        // already holds the new language.
        selectedLanguage.value = language
        // title, not language, fills launchSearch's language argument, and selectedLanguage
        // doubles as the searching state.
        launchSearch(
            scope = scope,
            query = query,
            language = title,
            season = season,
            episode = episode,
            results = results,
            loading = loading,
            selected = selected,
            searching = selectedLanguage,
            failed = failed,
        )
    }
}
