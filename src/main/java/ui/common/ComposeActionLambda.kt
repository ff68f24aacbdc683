package ui.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.AppConfigHolder
import kotlin.jvm.internal.Lambda
import util.AppDirs

// Composable lambda: (Composer, Int) -> Unit
class ComposeActionLambda(
    val header: () -> Unit,
    val footer: () -> Unit,
    val flags: Int,
    val kind: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    /**
     * The incoming changed value is never read; both branches rebuild their flags from the stored
     * flags with bit 0x1 set.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            // Only kind 0 reaches AppDirs.ActionBar; every other value, negative included, goes to
            // AppConfigHolder.ActionBar.
            0 -> AppDirs.ActionBar(
                leadingIcon = header,
                actions = footer,
                composer = composer,
                changed = updateChangedFlags(flags or 0x1)
            )
            else -> AppConfigHolder.ActionBar(
                leadingIcon = header,
                actions = footer,
                composer = composer,
                changed = updateChangedFlags(flags or 0x1)
            )
        }
    }
}
