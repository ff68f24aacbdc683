/*
 * Acts as a one-argument function whose behaviour is fixed by id; each branch casts the three
 * captured values to the types it needs. Branch 1 takes a subtitle index. A negative index turns
 * text tracks off; any other index overrides selection to the matching text track. Branch 1 then
 * disables an active AI subtitle session. Every other id registers a back-press callback for a
 * lifecycle owner and returns a dispose result tagged 1 or 2.
 */
package app.anime.viewall

import android.annotation.SuppressLint
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import app.playback.AiSubtitleSessionState
import com.welrevex.torrvilla.ui.videoplayer.AiSubtitleSessionViewModel
import compose.CallbackDisposeResult
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import player.PlayerState2
import timber.log.Timber
import kotlin.jvm.internal.Lambda

/** Shared lambda body chosen by [id]: subtitle track selection (1) or registering a callback inside a disposable effect (others). */
internal class ViewAllLambda(private val first: Any?, private val second: Any?, private val third: Any?, private val id: Int) :
  Lambda<Any?>(1), Function1<Any?, Any?> {
  @SuppressLint("RestrictedApi")
  @Suppress("UNCHECKED_CAST")
  override fun invoke(argument: Any?): Any? = when (id) {
      1 -> {
        val index = argument as Int
        first as PlayerState2
        val exoPlayer = first.currentPlayer()
        if (exoPlayer != null) {
          val subtitleManager = first.currentSubtitleLoader()
          if (subtitleManager != null) {
            val trackSelector = subtitleManager.trackSelector
            if (index < 0) {
              trackSelector.parameters = trackSelector.buildUponParameters()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).build()
              Timber.d("Subtitles disabled")
            } else {
              // Counts only text tracks across all groups until the requested index is reached
              var subtitleTrackIndex = 0
              // An index past the last text track matches nothing and leaves the parameters
              // unchanged.
              loop@ for (group in exoPlayer.currentTracks.groups) {
                if (group.type == C.TRACK_TYPE_TEXT) {
                  for (trackIndex in 0 until group.length) {
                    // Example: with text groups of 2 and 3 tracks, index 3 reaches track 1 of the
                    // second group, because indices 0 and 1 fall in the first group.
                    if (subtitleTrackIndex == index) {
                      // Text tracks are re-enabled here too, since an earlier negative index may
                      // have disabled them.
                      trackSelector.parameters = trackSelector.buildUponParameters()
                        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                        .setOverrideForType(
                          TrackSelectionOverride(group.mediaTrackGroup, trackIndex),
                        ).build()
                      Timber.d("Selected subtitle track: $index")
                      break@loop
                    }
                    subtitleTrackIndex++
                  }
                }
              }
            }
          }
        }

        val aiSessionState = third as State<AiSubtitleSessionState>
        // This check runs on every call to branch 1, even when there is no player or subtitle
        // loader, so any track choice ends an active AI session.
        if (aiSessionState.value.isEnabled) {
          (second as AiSubtitleSessionViewModel).disable()
        }
        Unit
      }

      2 -> {
        (first as OnBackPressedDispatcher).addCallback(second as LifecycleOwner, third as OnBackPressedCallback)
        // Tag 1 goes with this registration and tag 2 with the one below.
        CallbackDisposeResult(third, 1)
      }

      else -> {
        (first as OnBackPressedDispatcher).addCallback(second as LifecycleOwner, third as OnBackPressedCallback)
        CallbackDisposeResult(third, 2)
      }
    }
}
