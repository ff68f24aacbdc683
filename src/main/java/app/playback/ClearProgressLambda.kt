package app.playback

import app.stream.PlaybackProgressRepository
import app.stream.PlaybackProgressRepository as PlaybackProgressRepository2
import com.welrevex.core.data.db.entity.ContentType
import timber.log.Timber

suspend fun clearProgress(
    repository: PlaybackProgressRepository,
    mediaId: String,
    contentType: ContentType,
) {
    // Any failure, including a repository that is not PlaybackProgressRepository2, is only logged,
    // so callers never see an error.
    try {
        (repository as PlaybackProgressRepository2).dao.deleteProgress(mediaId, contentType.name)
    } catch (e: Exception) {
        Timber.e(e, "Failed to clear progress")
    }
}
