/*
 * Shows a short explanation of the downloadable, on-device AI subtitle models as a small, dimmed
 * paragraph.
 */
package app.ui.more

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.AiSubtitleDescriptionLambda() {
    Text(
        "Download models to use AI-generated subtitles while watching. Models are stored on device and work offline.",
        modifier = Modifier.padding(bottom = 8.dp),
        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
        style = MaterialTheme.typography.bodySmall
    )
}
