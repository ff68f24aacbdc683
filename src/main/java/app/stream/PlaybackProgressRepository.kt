package app.stream

import com.welrevex.core.data.db.dao.PlaybackProgressDao

/**
 * Saved playback positions (Room table playback_progress); callers work on [dao] directly.
 */
interface PlaybackProgressRepository {
    val dao: PlaybackProgressDao
}
