package app.playback

import app.stream.PlaybackProgressRepository
import com.welrevex.core.data.db.entity.ContentType
import timber.log.Timber

suspend fun clearProgress(
    repository: PlaybackProgressRepository,
    mediaId: String,
    contentType: ContentType,
) {
    // Any failure is only logged, so callers never see an error.
    try {
        repository.dao.deleteProgress(mediaId, contentType.name)
    } catch (e: Exception) {
        Timber.e(e, "Failed to clear progress")
    }
}
