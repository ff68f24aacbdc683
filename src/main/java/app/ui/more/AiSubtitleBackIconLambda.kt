/*
 * Draws a back arrow icon labelled "Back".
 */
package app.ui.more

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun AiSubtitleBackIconLambda() {
    // This arrow is not the auto-mirrored one, so it keeps pointing left in right-to-left layouts.
    Icon(Icons.Default.ArrowBack, "Back")
}
