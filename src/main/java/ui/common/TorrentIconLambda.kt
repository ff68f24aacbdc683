package ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

class TorrentIconLambda(
    val modifier: Modifier.Companion?,
    val icon: ImageVector,
    val label: String,
    val tint: Color,
    val flags: Int
) {
    /**
     * The icon with its label is drawn again with the captured arguments; flags is not read.
     */
    @Composable
    operator fun invoke() {
        IconWithText(modifier ?: Modifier, icon, label, tint)
    }
}
