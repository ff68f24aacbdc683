package ui.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

// Composable lambda: (Composer, Int) -> Unit
class TorrentItemCardLambda(
    val modifier: Modifier.Companion,
    val title: String,
    val subtitle: String,
    val infoText: String,
    val detailText: String,
    val extraText: String,
    val statusText: String,
    val onClick: (String) -> Unit,
    val flags: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    /**
     * The changed argument is discarded; TorrentItemCard gets the captured fields in declaration
     * order plus the stored flags with bit 0x1 set.
     */
    override fun invoke(composer: Composer, changed: Int) {
        TorrentItemCard(modifier, title, subtitle, infoText, detailText, extraText, statusText, onClick, composer, updateChangedFlags(flags or 0x1))
    }
}
