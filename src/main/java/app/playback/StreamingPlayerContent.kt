/*
 * Composes the torrent video player for one stream and wires its events into the shared
 * PlayerState2. Readiness goes to PlayerReadyCallback, playback-state changes go to
 * HomeNavGraphLambda with the scope, repository and content keys, and playing and duration events
 * go to StreamingPlayerCallback kinds 2 and 3. The same track selector is given to both the player
 * and the ready callback, so the subtitle loader acts on the player's own selector.
 */
package app.playback

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.audio.TeeAudioProcessor.AudioBufferSink
import app.audio.DelayingAudioProcessor
import app.stream.PlaybackProgressRepository
import app.ui.torrent.TorrentVideoPlayer
import com.welrevex.core.data.db.entity.ContentType
import home.navigation.HomeNavGraphLambda
import kotlinx.coroutines.CoroutineScope
import player.PlayerState2

@OptIn(androidx.media3.common.util.UnstableApi::class)
internal class StreamingPlayerContent(
    val state: PlayerState2,
    val videoUrl: String,
    val trackSelector: DefaultTrackSelector,
    val initialIndex: Int,
    val headers: Map<String, String>?,
    val settings: AudioBufferSink,
    val subtitleState: DelayingAudioProcessor,
    val context: Context,
    val scope: CoroutineScope,
    val repository: PlaybackProgressRepository,
    val contentId: String,
    val contentType: ContentType,
) {
    @Composable
    @OptIn(UnstableApi::class)
    operator fun invoke() {
        val playerState = state

        // remember keyed on playerState keeps the kind 2 and 3 callbacks as the same instances
        // across recompositions. The ready and state-change callbacks are rebuilt each time. The
        // initial position is read from state on every recomposition.
        TorrentVideoPlayer(
            null,
            streamUrl = videoUrl,
            true,
            onPlayerReady = PlayerReadyCallback(state = playerState, context = context, trackSelector = trackSelector),
            onPlaybackStateChanged = HomeNavGraphLambda(state = playerState, scope = scope, repository = repository, contentId = contentId, contentType = contentType, kind = 3),
            onIsPlayingChanged = remember(playerState) { StreamingPlayerCallback(state = playerState, kind = 2) },
            onDurationKnown = remember(playerState) { StreamingPlayerCallback(state = playerState, kind = 3) },
            initialPositionMs = playerState.position.longValue,
            trackSelector = trackSelector,
            resizeMode = initialIndex,
            headers = headers,
            audioBufferSink = settings,
            audioProcessor = subtitleState,
            modifier = Modifier.fillMaxSize(),
        )
    }
}
