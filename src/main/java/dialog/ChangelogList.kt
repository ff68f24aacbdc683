/*
 * Shows a list of changelog versions in a lazily composed column no taller than 400 dp, and hands
 * the building of its items to LazyListLambda.
 */
package dialog

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.anime.LazyListLambda
import app.version.ChangelogVersion

class ChangelogList(val changes: List<ChangelogVersion>) {
    @Composable
    operator fun invoke() {
        // With the height capped, a long changelog scrolls inside the column instead of stretching
        // the dialog.
        LazyColumn(
            modifier = Modifier.heightIn(max = 400.dp),
            content = { LazyListLambda(changes, 9)(this) }
        )
    }
}
