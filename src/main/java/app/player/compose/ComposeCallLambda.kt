/*
 * Holds the arguments for one of two composable calls and replays them on invoke: variant 0
 * renders TorrentPlayerScreen and any other variant renders TrackItem.
 */
package app.player.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import navigation.PopBackStackAction
import java.io.Serializable
import track.TrackItem

class ComposeCallLambda private constructor(
    val variant: Int,
    val text: String,
    val enabled: Boolean,
    val flags: Int,
    val payload: Serializable,
    val extra: Any?,
) {
    /**
     * The two public constructors fix the variant together with the stored types: a String payload
     * sets variant 1 and a PopBackStackAction payload sets variant 0, so the casts in invoke
     * match.
     */
    constructor(
        text: String,
        payload: String,
        enabled: Boolean,
        extra: () -> Unit,
        flags: Int,
    ) : this(1, text, enabled, flags, payload, extra)

    constructor(
        text: String,
        enabled: Boolean,
        action: PopBackStackAction,
        modifier: Modifier,
        flags: Int,
    ) : this(0, text, enabled, flags, action, modifier)

    @Composable
    operator fun invoke() {
        // The casts in each branch depend on that constructor pairing of variant and types.
        return when (variant) {
            0 -> TorrentPlayerScreen(
                text,
                enabled,
                payload as PopBackStackAction,
                extra as Modifier,
            )

            else -> TrackItem(
                text,
                payload as String,
                enabled,
                extra as () -> Unit,
            )
        }
    }
}
