/*
 * Builds the body for a Compose DisposableEffect. The body passes the captured scope, context,
 * view, player state, repository and save parameters to OrientationRestoreEffect and returns its
 * DisposableEffectResult.
 */
package app.playback

import android.content.Context
import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import app.stream.PlaybackProgressRepository
import kotlinx.coroutines.CoroutineScope
import player.PlayerState2 as PlayerState

fun disposableEffectLambda(
    scope: CoroutineScope,
    context: Context,
    view: View,
    playerState: PlayerState,
    repository: PlaybackProgressRepository,
    params: SaveProgressParams,
): DisposableEffectScope.() -> DisposableEffectResult = {
    OrientationRestoreEffect(
        scope,
        context,
        view,
        playerState,
        repository,
        params,
    )
}
