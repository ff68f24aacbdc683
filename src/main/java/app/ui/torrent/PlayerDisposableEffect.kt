package app.ui.torrent

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import app.player.compose.PlayerLifecycleEffect

/**
 * Non-Composable helper for player lifecycle disposal.
 */
internal fun PlayerDisposableEffect(
    playerState: MutableState<ExoPlayer?>,
    positionState: MutableState<Long>,
): DisposableEffectScope.() -> DisposableEffectResult = {
    PlayerLifecycleEffect(1, playerState, positionState)
}
