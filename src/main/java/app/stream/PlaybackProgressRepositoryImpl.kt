/*
 * Implements PlaybackProgressRepository by exposing the given dao through its overridden property.
 */
package app.stream

import com.welrevex.core.data.db.dao.PlaybackProgressDao

class PlaybackProgressRepositoryImpl(override val dao: PlaybackProgressDao) : PlaybackProgressRepository {

}
