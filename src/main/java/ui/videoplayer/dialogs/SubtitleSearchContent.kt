/*
 * Lays out the online subtitle search dialog. Its query, results, loading, error and language
 * states belong to the caller, so a search started here updates what the caller's other code
 * reads. The query field's trailing icon and each language chip get the query as it stands at that
 * composition, together with the shared states. The results area then picks one of three views
 * from those states. Retry runs SubtitleSearchTask, which searches by the title's ids and uses the
 * typed query only when both ids are null.
 */
package ui.videoplayer.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private val searchLanguages = listOf("en", "es", "fr", "de", "it", "pt", "ar", "hi")

/**
 * The subtitle search dialog's body: the query with its search button, the language chips, then
 * the results (a tap adds that subtitle to the player and closes the dialog) or why there are none.
 */
@Composable
internal fun SubtitleSearchContent(
    searchQuery: MutableState<String?>,
    subtitles: MutableState<List<SubtitleInfo>>,
    onSubtitleSelected: (String, String, String) -> Unit,
    onDismiss: () -> Unit,
    scope: CoroutineScope,
    imdbId: String?,
    tmdbId: String?,
    episode: Int?,
    season: Int?,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    selectedLanguage: MutableState<String>,
) {
    // Local to this dialog and lost when it leaves composition. It starts at -1, the same value
    // launchSearch resets it to on each search.
    val selected = remember { mutableStateOf(-1) }
    // Passed to the search button and the chips. When it is true and there is no error message,
    // the empty view reads "Search failed".
    val failed = remember { mutableStateOf(false) }
    // Takes 90% of the available width and 85% of the height, leaving a margin around the dialog.
    Surface(
        modifier = Modifier.fillMaxWidth(0.9f).fillMaxHeight(0.85f),
        shape = RoundedCornerShape(16.dp),
        color = Color(0xFF1E1E1E),
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Search Subtitles", color = Color.White, fontSize = 18.sp, modifier = Modifier.weight(1f))
                TextButton(onClick = onDismiss) { ButtonTextLambda.outlinedButtonLambda(this) }
            }
            OutlinedTextField(
                value = searchQuery.value ?: "",
                onValueChange = { searchQuery.value = it },
                singleLine = true,
                trailingIcon = {
                    SubtitleIconButtonContent(
                        scope, searchQuery.value ?: "", selectedLanguage.value, season, episode,
                        subtitles, isLoading, selected, selectedLanguage, failed,
                    )()
                },
                modifier = Modifier.fillMaxWidth(),
            )
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(searchLanguages) { code ->
                    FilterChip(
                        selected = selectedLanguage.value == code,
                        onClick = SubtitleResultClickAction(
                            code, selectedLanguage, scope, searchQuery.value ?: "", code, season, episode,
                            subtitles, isLoading, selected, failed,
                        ),
                        label = { Text(code) },
                    )
                }
            }
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // Loading is checked first, so the spinner hides any old results or message.
                // Results show only when the list is non-empty.
                when {
                    isLoading.value -> CircularProgressIndicator(color = Color.White)
                    subtitles.value.isEmpty() -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // errorMessage wins when set, for example the missing-key text from
                        // SubtitleSearchTask. Otherwise the failed flag chooses between "Search
                        // failed" and "No subtitles found".
                        Text(
                            errorMessage.value ?: if (failed.value) "Search failed" else "No subtitles found",
                            color = Color.White.copy(alpha = 0.7f),
                        )
                        TextButton(onClick = {
                            scope.launch {
                                // SubtitleSearchTask clears errorMessage and raises isLoading
                                // before the request, so the spinner replaces this message until
                                // the search ends.
                                SubtitleSearchTask(imdbId, tmdbId, episode, season, isLoading, errorMessage, searchQuery, selectedLanguage, subtitles)
                            }
                        }) { ButtonTextLambda.textButtonLambda(this) }
                    }
                    else -> LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        SubtitleResultListBuilder(subtitles, onSubtitleSelected, onDismiss, 0)(this)
                    }
                }
            }
        }
    }
}
