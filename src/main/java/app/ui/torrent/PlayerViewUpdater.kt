package app.ui.torrent

import androidx.compose.runtime.MutableState
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/**
 * Non-Composable helper for update lambda.
 */
@OptIn(markerClass = [UnstableApi::class])
internal fun PlayerViewUpdater(
    resizeMode: Int,
    playerState: MutableState<ExoPlayer?>,
): (PlayerView) -> Unit = { view ->
    view.player = playerState.value
    view.resizeMode = resizeMode
}
