/*
 * Puts two different composable button renderers behind one invoke. The private constructor stores
 * a kind tag, and each public constructor fixes that tag together with arguments of matching
 * types. invoke then casts the stored icon, onClick and modifier back to what its branch needs.
 */
package ui.videoplayer.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.player.TorrentPlayerModule
import kotlin.jvm.internal.Lambda
import navigation.PopBackStackAction

/**
 * icon holds an ImageVector for kind 0 and a TorrentPlayerModule for kind 1, which is why it is
 * typed Any?.
 */
class IconButtonLambda private constructor(
    private val kind: Int,
    private val label: String,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val icon: Any?,
) : Lambda<Unit>(2) {
    @Composable
    operator fun invoke() {
        // kind 0 renders an engine segment, otherwise the player module's entry
        when (kind) {
            // These casts hold only because the public constructors alone set kind. The else
            // branch hands the current composer and 0 directly to TorrentPlayerScreen.
            0 -> engineSegment(label, icon as ImageVector, enabled, onClick, modifier)
            else -> (icon as TorrentPlayerModule).TorrentPlayerScreen(
                label,
                enabled,
                onClick as PopBackStackAction,
                modifier as Modifier.Companion,
                currentComposer,
                0
            )
        }
    }

    /**
     * Kind 0: icon is the ImageVector drawn by engineSegment.
     */
    constructor(label: String, icon: ImageVector, enabled: Boolean, onClick: () -> Unit, modifier: Modifier) : this(
        0,
        label,
        enabled,
        onClick,
        modifier,
        icon
    )

    /**
     * Kind 1: the module is stored in icon, and onClick must be a PopBackStackAction to satisfy
     * the cast in invoke.
     */
    constructor(module: TorrentPlayerModule, label: String, enabled: Boolean, onClick: PopBackStackAction, modifier: Modifier.Companion) : this(
        1,
        label,
        enabled,
        onClick,
        modifier,
        module
    )
}
