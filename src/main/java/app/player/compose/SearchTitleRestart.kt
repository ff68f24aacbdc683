/*
 * Chooses what to show by kind: 0, 1 and 2 show the loading, search placeholder and empty-state
 * composables, and any other value shows a Text title picked by tab. Tab 0 and any tab above 1
 * read string resources, while tab 1 uses the literal "TV Shows".
 */
package app.player.compose

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.welrevex.torrvilla.R
import app.search.SearchEmptyState
import app.search.SearchPlaceholder

/**
 * Restart lambdas and the search tab titles.
 */
class SearchTitleRestart(
    private val kind: Int,
    private val tab: Int = 0
) {
    @Composable
    operator fun invoke() {
        when(kind) {
            0 -> LoadingContent()
            1 -> SearchPlaceholder()
            2 -> SearchEmptyState()
            else -> Text(
                text = when(tab) {
                    0 -> stringResource(R.string.music_section_for_you)
                    1 -> "TV Shows"
                    else -> stringResource(R.string.artists_title)
                }
            )
        }
    }
}
