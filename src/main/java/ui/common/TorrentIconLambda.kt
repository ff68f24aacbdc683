package ui.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import kotlin.jvm.internal.Lambda

// Composable lambda: (Composer, Int) -> Unit
class TorrentIconLambda(
    val modifier: Modifier.Companion?,
    val icon: ImageVector,
    val label: String,
    val tint: Color,
    val flags: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    /**
     * The changed argument is ignored; TorrentIcon is re-called with the captured arguments and
     * the stored flags, with bit 0x1 forced on.
     */
    override fun invoke(composer: Composer, changed: Int) {
        TorrentIcon(modifier, icon, label, tint, composer, updateChangedFlags(flags or 0x1))
    }
}
