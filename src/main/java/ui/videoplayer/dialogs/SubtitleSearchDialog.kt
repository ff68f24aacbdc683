/*
 * Shows a full-width dialog for searching subtitles. It keeps the query, the result list, the
 * loading flag, the error text and the chosen language as remembered state. On first composition,
 * launchSearch hands all of this state to SubtitleSearchTask on the dialog's coroutine scope. The
 * same state and scope go to SubtitleSearchContent, so both can read and update it.
 */
package ui.videoplayer.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun SubtitleSearchDialog(
    query: String?,
    imdbId: String?,
    tmdbId: String?,
    episode: Int?,
    season: Int?,
    onSubtitleSelected: (String, String, String) -> Unit,
    onDismiss: () -> Unit
) {
    // The value comes from query only on first composition, because remember has no key and a
    // later query argument is ignored.
    val searchQuery = remember { mutableStateOf(query) }
    val subtitles = remember { mutableStateOf<List<SubtitleInfo>>(emptyList()) }
    val isLoading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val selectedLanguage = remember { mutableStateOf("en") }
    val scope = rememberCoroutineScope()

    // The Unit key runs this once each time the dialog enters composition, so changed ids or
    // episode numbers do not start a new search.
    LaunchedEffect(Unit) {
        launchSearch(scope, imdbId, tmdbId, episode, season, isLoading, errorMessage, searchQuery, selectedLanguage, subtitles)
    }

    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        SubtitleSearchContent(searchQuery, subtitles, onSubtitleSelected, onDismiss, scope, imdbId, tmdbId, episode, season, isLoading, errorMessage, selectedLanguage)
    }
}

// Runs the subtitle search on the dialog's coroutine scope.
private fun launchSearch(scope: CoroutineScope, imdbId: String?, tmdbId: String?, episode: Int?, season: Int?, isLoading: MutableState<Boolean>, errorMessage: MutableState<String?>, searchQuery: MutableState<String?>, selectedLanguage: MutableState<String>, subtitles: MutableState<List<SubtitleInfo>>) {
    scope.launch { SubtitleSearchTask(imdbId, tmdbId, episode, season, isLoading, errorMessage, searchQuery, selectedLanguage, subtitles) }
}
