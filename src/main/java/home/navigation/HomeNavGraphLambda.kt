package home.navigation

import androidx.media3.common.Player
import app.playback.clearProgress
import app.stream.PlaybackProgressRepository
import com.welrevex.core.data.db.entity.ContentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import player.PlayerState2

/**
 * The streaming player's playback-state listener: the spinner shows while the player buffers,
 * and a stream played to its end drops its saved position.
 */
class HomeNavGraphLambda(
    private val state: PlayerState2,
    private val scope: CoroutineScope,
    private val repository: PlaybackProgressRepository,
    private val contentId: String,
    private val contentType: ContentType,
    private val kind: Int,
) : (Int) -> Unit {
    override fun invoke(playbackState: Int) {
        state.controlsVisible.value = playbackState == Player.STATE_BUFFERING
        if (playbackState == Player.STATE_ENDED) {
            scope.launch { clearProgress(repository, contentId, contentType) }
        }
    }
}
