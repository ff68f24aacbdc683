/*
 * Called with the ready ExoPlayer, it stores the player in the shared PlayerState2, builds an
 * ExternalSubtitleLoader over the same track selector and stores that too, then logs the stored
 * start position.
 */
package app.playback

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import subtitles.ExternalSubtitleLoader
import kotlin.jvm.internal.Lambda
import player.PlayerState2
import timber.log.Timber

@OptIn(androidx.media3.common.util.UnstableApi::class)
internal class PlayerReadyCallback(
    private val state: PlayerState2,
    private val context: Context,
    private val trackSelector: DefaultTrackSelector,
) : Lambda<Unit>(1), Function1<ExoPlayer, Unit> {
    override fun invoke(player: ExoPlayer) {
        state.exoPlayer.value = player
        // A new loader is built on every call, so a repeat call replaces the one held in state.
        val subtitleManager = ExternalSubtitleLoader(context, trackSelector)
        state.subtitleManager.value = subtitleManager
        Timber.d("Player ready, initial position: ${state.position.longValue}")
    }
}
