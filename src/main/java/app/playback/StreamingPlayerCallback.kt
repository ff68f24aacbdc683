/*
 * Turns one untyped callback value into an update of the shared PlayerState2, with the kind fixed
 * at construction choosing the branch. Kinds 0 and 4 set speed, 1 the video format, 2
 * play-when-ready, 3 buffered milliseconds, 5 the audio track, and any other kind adds an external
 * subtitle from a Uri. Each cast assumes the type its kind expects, and a mismatched value throws
 * ClassCastException.
 */
package app.playback

import android.net.Uri
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.util.UnstableApi
import app.player.controls.PlayerUiState
import subtitles.ExternalSubtitleLoader
import kotlin.jvm.internal.Lambda
import player.PlayerState2
import timber.log.Timber

// One callback type shared by several player events; [kind] selects which state it updates.
@OptIn(UnstableApi::class)
internal class StreamingPlayerCallback(
    private val state: PlayerState2,
    private val kind: Int,
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            // Speed is always stored in state, but it reaches the player only if one exists at
            // that moment.
            0 -> {
                val speed = (value as Number).toFloat()
                state.playbackSpeed.floatValue = speed
                state.currentPlayer()?.playbackParameters =
                    PlaybackParameters(speed)
            }
            1 -> {
                state.videoFormat.value = value as PlayerUiState
            }
            2 -> {
                val playing = value as Boolean
                state.playWhenReady.value = playing
            }
            3 -> {
                val buffered = (value as Number).toLong()
                state.bufferedMs.longValue = buffered
            }
            4 -> {
                val newSpeed = (value as Number).toFloat()
                state.playbackSpeed.floatValue = newSpeed
                state.currentPlayer()?.playbackParameters =
                    PlaybackParameters(newSpeed)
            }
            // Example: with groups audio (2 tracks), video, audio (3 tracks) and trackIndex 3, idx
            // runs 0 and 1 in the first group, skips the video group, then 2 and 3 in the third,
            // so track 1 of the third group is chosen.
            5 -> {
                val trackIndex = (value as Number).toInt()
                val player = state.currentPlayer()
                if (player != null) {
                    val subMgr = state.currentSubtitleLoader()
                    if (subMgr != null) {
                        val tracks = player.currentTracks
                        // trackIndex counts audio tracks across all audio groups
                        var idx = 0
                        // An index past the last audio track leaves the selector unchanged and
                        // logs nothing.
                        val iter = tracks.groups.listIterator()
                        outer@ while (iter.hasNext()) {
                            val group = iter.next() as Tracks.Group
                            // Type 1 is the media3 audio track type, and other groups do not
                            // advance idx.
                            if (group.type == 1) {
                                for (j in 0..group.length - 1) {
                                    if (idx == trackIndex) {
                                        // Building from the current parameters keeps the other
                                        // selector settings, while setOverrideForType replaces any
                                        // earlier audio override.
                                        subMgr.trackSelector.parameters =
                                            subMgr.trackSelector.buildUponParameters()
                                                .setOverrideForType(
                                                    TrackSelectionOverride(
                                                        group.mediaTrackGroup,
                                                        j,
                                                    )
                                                ).build()
                                        Timber.d("Selected audio track: $trackIndex")
                                        break@outer
                                    }
                                    idx++
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // A null Uri or a missing player or subtitle loader is ignored, and the subtitle
                // is added with the undetermined language tag.
                val uri = value as Uri?
                if (uri != null) {
                    val player = state.currentPlayer()
                    if (player != null) {
                        val subMgr = state.currentSubtitleLoader()
                        if (subMgr != null) {
                            subMgr.addExternalSubtitle(
                                player, uri.toString(), "und"
                            )
                        }
                    }
                }
            }
        }
    }
}
