/*
 * Prepares the screen for playback and sets the starting position from saved progress. When the
 * context is an Activity it hides the system bars, lets a swipe show them briefly and forces
 * sensor landscape; it then reads the stored record for this content id and type name and marks
 * the player as buffering.
 */
package app.playback

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.stream.PlaybackProgressRepository
import com.welrevex.core.data.db.entity.ContentType
import player.PlayerState2 as PlayerState
import timber.log.Timber

internal suspend fun loadResumeProgress(
    currentContext: Context,
    view: View,
    progressRepository: PlaybackProgressRepository,
    contentId: String,
    contentType: ContentType,
    playerState: PlayerState,
) {
    val position = playerState.position
    val isBuffering = playerState.isBuffering
    // Hide system bars & lock to landscape
    val activity = currentContext as? Activity
    if (activity != null) {
        val insetsController = WindowCompat.getInsetsController(activity.window, view)
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        activity.requestedOrientation =
            android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    // Load saved progress position, resuming 5 seconds earlier
    try {
        val existingProgress = progressRepository.dao
            .getProgress(contentId, contentType.name)
        if (existingProgress != null) {
            // Backs up five seconds, floored at zero: 12000 ms saved resumes at 7000, and 3000
            // saved resumes at 0.
            position.longValue = maxOf(0L, existingProgress.positionMs - 5000)
            Timber.d("Loaded saved progress: ${existingProgress.positionMs}ms, resuming from: ${position.longValue}ms")
        }
        isBuffering.value = true
    } catch (e: Exception) {
        Timber.e(e, "Failed to load saved progress")
        // The buffering flag ends true whether or not the read succeeds, with the position left
        // unchanged on failure.
        isBuffering.value = true
    }
}
