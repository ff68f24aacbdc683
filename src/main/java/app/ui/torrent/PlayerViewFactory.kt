/*
 * Produces the factory lambda that creates a full-size PlayerView bound to the current player and
 * records the view in viewState. When subtitles are enabled, the playback controls are hidden and
 * captions get a fixed style.
 */
package app.ui.torrent

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.PlayerView

/**
 * Non-Composable helper for factory lambda.
 */
@OptIn(markerClass = [UnstableApi::class])
internal fun PlayerViewFactory(
    subtitlesEnabled: Boolean,
    resizeMode: Int,
    playerState: MutableState<ExoPlayer?>,
    viewState: MutableState<PlayerView?>,
): (Context) -> PlayerView = { ctx ->
    PlayerView(ctx).apply {
        // May be null if the player is not built yet; PlayerViewUpdater binds it again later.
        player = playerState.value
        useController = !subtitlesEnabled
        this.resizeMode = resizeMode
        layoutParams =
            android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            )

        if (subtitlesEnabled) {
            // White text, a transparent background and window, a black outline edge and the
            // default typeface, followed by a fixed 16 sp size.
            subtitleView?.setStyle(
                CaptionStyleCompat(
                    android.graphics.Color.WHITE,
                    android.graphics.Color.TRANSPARENT,
                    android.graphics.Color.TRANSPARENT,
                    CaptionStyleCompat.EDGE_TYPE_OUTLINE,
                    android.graphics.Color.BLACK,
                    null,
                ),
            )
            subtitleView?.setFixedTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        viewState.value = this
    }
}
