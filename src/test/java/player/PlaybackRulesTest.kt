/*
 * Tests the playback helpers without the player screen: saveProgress, loadResumeProgress and
 * pollPlaybackPosition run against the app's progress repository, fed by a Proxy-built ExoPlayer
 * that answers only a position and a duration. Saved rows are read back through progressDao under
 * the key tmdb:101 and MOVIE, and every row is deleted after each test. The poller test advances
 * the main looper's clock to count polls. The migration test writes a version 1 database file by
 * hand and lets Room open and migrate it.
 */
package player

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import androidx.media3.exoplayer.ExoPlayer
import app.playback.SaveProgressParams
import app.playback.loadResumeProgress
import app.playback.pollPlaybackPosition
import app.playback.saveProgress
import com.welrevex.core.data.db.TorrvillaDatabase
import com.welrevex.core.data.db.entity.ContentType
import com.welrevex.core.data.db.entity.PlaybackProgressEntity
import com.welrevex.torrvilla.MyApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration

/** The rules the player's resume and continue watching rest on. */
@RunWith(RobolectricTestRunner::class)
class PlaybackRulesTest {
    /**
     * A getter, so each use reaches the application of the test that is currently running.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MyApplication
    private val repository get() = app.playbackProgressRepository
    /**
     * The content id tmdb:101 and type MOVIE form the key saved() reads back; the stream URL is
     * CLIP and the tmdb id is 101.
     */
    private val params = SaveProgressParams("tmdb:101", ContentType.MOVIE, "The Glass Harbor", null, null, null, CLIP, "101", "", "", "", "", "", "")

    @After
    fun clear() { runBlocking { progressDao.clearAllProgress() } }

    /** An ExoPlayer that reports only a position and a duration. */
    private fun player(positionMs: () -> Long, durationMs: Long) = Proxy.newProxyInstance(
        ExoPlayer::class.java.classLoader, arrayOf(ExoPlayer::class.java),
    ) { _, method, _ -> if (method.name == "getCurrentPosition") positionMs() else durationMs } as ExoPlayer

    private fun saved() = runBlocking { progressDao.getProgress("tmdb:101", "MOVIE") }

    /**
     * The duration defaults to 600 s, ten minutes.
     */
    private fun save(positionMs: Long, durationMs: Long = 600_000L) = runBlocking { saveProgress(player({ positionMs }, durationMs), repository, params) }

    @Test
    fun savesFromThirtySecondsAndForgetsAnAlmostFinishedStream() {
        // 29 s is under the 30 s minimum, so no row is written.
        save(29_000)
        assertNull(saved())
        save(300_000)
        assertEquals(300_000L, saved()!!.positionMs)
        assertEquals("101", saved()!!.tmdbId)
        // 571 s of 600 leaves 29 s; a save this near the end removes the row saved at 300 s
        // instead of updating it.
        save(571_000)
        assertNull(saved())
        // A negative duration stores nothing, even at a position that would otherwise be saved.
        save(300_000, durationMs = -1)
        assertNull(saved())
    }

    @Test
    fun resumesFiveSecondsBeforeTheSavedPositionAndNeverBelowZero() {
        fun resume(savedMs: Long?): Long {
            runBlocking {
                progressDao.clearAllProgress()
                // A row is written only when a saved position is given; null covers the case of
                // nothing saved.
                if (savedMs != null) progressDao.insertOrUpdate(PlaybackProgressEntity(contentId = "tmdb:101", contentType = "MOVIE", title = "t", positionMs = savedMs, durationMs = 600_000, lastWatchedAt = 1))
            }
            val state = PlayerState2()
            runBlocking { loadResumeProgress(app, View(app), repository, "tmdb:101", ContentType.MOVIE, state) }
            // The state is marked ready in each case here, including when no row exists.
            assertTrue(state.isPlayerReady)
            return state.position.longValue
        }
        // A save at 65 s resumes at 60 s; a save at 3 s would give -2 s and is clamped to 0.
        assertEquals(60_000L, resume(65_000))
        assertEquals(0L, resume(3_000))
        assertEquals(0L, resume(null))
    }

    /** The position poller saves after 30 polls of 500 ms that found the player playing. */
    @Test
    fun savesEveryFifteenSecondsOfPlaying() {
        val looper = shadowOf(Looper.getMainLooper())
        // The player reports 120 s of 600 on every poll.
        val state = PlayerState2().apply { exoPlayer.value = player({ 120_000 }, 600_000) }
        fun runFor(ms: Long): PlaybackProgressEntity? {
            looper.idleFor(Duration.ofMillis(ms))
            // The real sleep gives work running off the main looper time to finish before saved()
            // reads.
            Thread.sleep(300)
            return saved()
        }
        val scope = CoroutineScope(Dispatchers.Main)
        state.playWhenReady.value = false
        scope.launch { pollPlaybackPosition(state, repository, params) }
        // For 20 s the player is paused, so the polls find it not playing and nothing is saved.
        assertNull(runFor(20_000))
        state.playWhenReady.value = true
        // 14 s of playing is 28 polls, short of 30; one more second reaches 30 polls and saves the
        // position of 120 s.
        assertNull(runFor(14_000))
        assertEquals(120_000L, runFor(1_000)?.positionMs)
        scope.cancel()
    }

    @Test
    fun migrationOneToTwoKeepsTheRowsAndAddsTheIds() {
        // Resets the singleton by reflection, so getInstance opens the file written below instead
        // of returning an already open database.
        val instance = TorrvillaDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        instance.set(null, null)
        // Deletes any earlier file, so the version 1 schema is built from scratch.
        val file = app.getDatabasePath("torrvilla_database").apply { parentFile!!.mkdirs(); delete() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL(
                "CREATE TABLE playback_progress (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, content_id TEXT NOT NULL, " +
                    "content_type TEXT NOT NULL, title TEXT NOT NULL, season_number INTEGER, episode_number INTEGER, position_ms INTEGER NOT NULL, " +
                    "duration_ms INTEGER NOT NULL, poster_path TEXT, last_watched_at INTEGER NOT NULL, stream_url TEXT)",
            )
            db.execSQL("CREATE UNIQUE INDEX index_playback_progress_content_id_content_type ON playback_progress (content_id, content_type)")
            db.execSQL("INSERT INTO playback_progress (content_id, content_type, title, season_number, episode_number, position_ms, duration_ms, last_watched_at, stream_url) VALUES ('tmdb:7:S1E2', 'TV_EPISODE', 'Old', 1, 2, 90000, 600000, 5, 'https://media.stubs.test/clip.mp4')")
            // Marking the file as version 1 makes Room run its migration to version 2 when it
            // opens the file.
            db.version = 1
        }
        val database = TorrvillaDatabase.getInstance(app)
        try {
            val dao = database.playbackProgressDao()
            val row = runBlocking { dao.getProgress("tmdb:7:S1E2", "TV_EPISODE") }!!
            assertEquals("90000 1 2", "${row.positionMs} ${row.seasonNumber} ${row.episodeNumber}")
            // The migrated row has no tmdbId, since the new column has no value for old rows.
            assertNull(row.tmdbId)
            // Writing both new ids and reading back a single row shows the new columns take values
            // and the unique index updated the row instead of adding one.
            runBlocking { dao.insertOrUpdate(row.copy(tmdbId = "7", movieBlastId = 5)) }
            val updated = runBlocking { dao.getAllProgress() }.single()
            assertEquals("7" to 5, updated.tmdbId to updated.movieBlastId)
        } finally {
            database.close()
            // Clears the singleton again, so later tests open the database afresh.
            instance.set(null, null)
        }
    }
}
