/*
 * Checks the torrent rules on the session, event listener, notification updater and stream manager
 * directly, without driving the UI. Each test gets a fresh temp cache directory and a
 * TorrentSession with no-op callbacks. hold plants a TorrentData under the hash "H" in
 * session.handles, which the session's methods and the listener then look up. Listener updates
 * reach the state flows later, not at once, so eventually polls for them instead of reading them
 * straight after an event.
 */
package torrent

import android.app.Notification
import android.app.NotificationManager
import app.torrent.TorrentData
import app.torrent.TorrentEventListener
import app.torrent.TorrentSession
import app.torrent.notification.NotificationUpdater
import com.github.se_bastiaan.torrentstream.StreamStatus
import com.github.se_bastiaan.torrentstream.Torrent
import com.welrevex.player.data.manager.TorrentStreamManager
import com.welrevex.player.data.service.TorrentStreamingService
import com.welrevex.player.domain.model.TorrentState
import com.welrevex.player.domain.model.TorrentStatus
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.file.Files

/** The rules the torrent player and its notification rest on: readiness, file choice, state mapping. */
@RunWith(RobolectricTestRunner::class)
class TorrentRulesTest {
    /**
     * JUnit 4 makes a new instance for each test method, so every test gets its own cache
     * directory.
     */
    private val dir = Files.createTempDirectory("torrent-cache").toFile()
    private val session = TorrentSession(RuntimeEnvironment.getApplication(), dir, { _, _ -> }, { _, _ -> })
    private val video = File(dir, "clip.mp4")

    /**
     * Replaces any entry under "H". With a null torrent the session has no video file to point at.
     */
    private fun hold(torrent: Torrent? = Torrent(video), name: String = "clip") {
        session.handles["H"] = TorrentData("H", "magnet:?xt=urn:btih:H", name, true, torrent)
    }

    /**
     * Makes up to 250 tries 20 ms apart, about 5 s in all, before it fails.
     */
    private fun <T> eventually(value: () -> T?): T {
        repeat(250) { value()?.let { return it }; Thread.sleep(20) }
        error("condition not reached")
    }

    /** A start cancelled halfway leaves no session behind: the next start makes the engine, and a magnet goes in. */
    @Test
    fun aCancelledStartIsMadeWholeByTheNext() = runBlocking {
        val manager = TorrentStreamManager.getInstance(RuntimeEnvironment.getApplication())
        manager.cleanup()
        // The child coroutine cancels its own job before it calls initialize, so that call runs
        // already cancelled. join waits for it before the real start.
        launch { coroutineContext.job.cancel(); manager.initialize() }.join()
        assertTrue(manager.initialize().isSuccess)
        // "ab" repeated 20 times gives a 40-character hex info hash.
        val added = manager.addTorrent("magnet:?xt=urn:btih:${"ab".repeat(20)}&dn=clip")
        // Cleanup comes before the assertion so that the engine is released even when the add
        // failed.
        manager.cleanup()
        assertTrue(added.toString(), added.isSuccess)
    }

    @Test
    fun streamIsReadyFromTwoPercentWithMoreThanOneMebibyteOnDisk() {
        hold()
        // Sets the file's length on disk and the reported progress, then asks the session.
        fun ready(progress: Float, size: Long): Boolean {
            RandomAccessFile(video, "rw").use { it.setLength(size) }
            TorrentSession.updateTorrentState(session, "H", TorrentState("H", TorrentStatus.DOWNLOADING, progress))
            return session.isStreamReady("H")
        }
        val mib = 1L shl 20
        // Each case misses one bound: 0.019 is below 2%, and exactly one MiB is not more than one
        // MiB. Only the third case meets both.
        assertFalse(ready(0.019f, mib + 1))
        assertFalse(ready(0.02f, mib))
        assertTrue(ready(0.02f, mib + 1))
        // With no torrent object the stream is not ready, whatever the file on disk holds.
        hold(torrent = null)
        assertFalse(session.isStreamReady("H"))
    }

    @Test
    fun streamFileIsTheVideoOnceKnownElseAPlaceholderInsideTheCache() = runBlocking {
        hold(torrent = null, name = "Big Movie")
        // While no torrent is known, the path is the torrent's name plus ".mp4" inside the cache
        // directory.
        assertEquals(File(dir, "Big Movie.mp4"), session.getStreamFile("H"))
        // Gives the video one byte so that it exists on disk before the torrent is held.
        video.writeBytes(ByteArray(1))
        hold()
        assertEquals(video, session.getStreamFile("H"))
        // A name that climbs out of the cache must throw, and no file may appear beside the cache
        // directory.
        hold(torrent = null, name = "../escape")
        assertThrows(IllegalStateException::class.java) { runBlocking { session.getStreamFile("H") } }
        assertFalse(File(dir.parentFile, "escape.mp4").exists())
    }

    @Test
    fun streamEventsMapToTorrentStates() {
        hold()
        val listener = TorrentEventListener(session, "H")
        // The progress of 42.5 is a percentage, which the state stores as the fraction 0.425.
        listener.onStreamProgress(Torrent(video), StreamStatus(42.5f, 2048, 3))
        val downloading = eventually { session.stateFlow.value["H"] }
        assertEquals(TorrentStatus.DOWNLOADING, downloading.status)
        assertEquals(0.425f, downloading.progress, 1e-4f)
        assertEquals(2048L to 3, downloading.downloadRate to downloading.numSeeds)
        assertTrue(eventually { session.streamingStateFlow.value["H"] }.isBuffering)
        // Stopped while held is a pause; an error keeps the stream buffering for a retry.
        listener.onStreamStopped()
        eventually { session.stateFlow.value["H"]?.takeIf { it.status == TorrentStatus.PAUSED } }
        eventually { session.streamingStateFlow.value["H"]?.takeIf { !it.isBuffering } }
        listener.onStreamError(null, IOException("peer gone"))
        eventually { session.stateFlow.value["H"]?.takeIf { it.status == TorrentStatus.ERROR } }
        assertEquals("Retrying: peer gone", eventually { session.streamingStateFlow.value["H"]?.error })
        // Without a held handle, a stop must leave the ERROR status alone. The 300 ms sleep gives
        // any late update time to land.
        session.handles.remove("H")
        listener.onStreamStopped()
        Thread.sleep(300)
        assertEquals(TorrentStatus.ERROR, session.stateFlow.value["H"]!!.status)
    }

    @Test
    fun notificationShowsTheDownloadingTorrentWithItsActions() {
        val service = Robolectric.buildService(TorrentStreamingService::class.java).create().get()
        val manager = shadowOf(service.getSystemService(NotificationManager::class.java))
        fun show(vararg states: TorrentState): Notification {
            // States are keyed by hash, as the updater takes them.
            runBlocking { NotificationUpdater(service, 0).updateNotification(states.associateBy { it.hash }) }
            return manager.getNotification(1001)
        }
        val paused = TorrentState("A", TorrentStatus.PAUSED)
        // 0.457 shows as 45%, so the percentage is cut, not rounded. 1536 B/s shows as 1.5KB/s,
        // that is 1536 / 1024.
        val shown = show(paused, TorrentState("B", TorrentStatus.DOWNLOADING, 0.457f, downloadRate = 1536))
        assertEquals("45% • 1.5KB/s • ETA: ∞", shown.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(listOf("Pause", "Stop"), shown.actions.map { it.title.toString() })
        // The Pause action targets the downloading torrent B, not the paused A.
        assertEquals("B", shadowOf(shown.actions[0].actionIntent).savedIntent.getStringExtra("torrent_hash"))
        // With only a paused torrent, the actions switch to Resume and Stop.
        val resumable = show(paused)
        assertEquals("Paused", resumable.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(listOf("Resume", "Stop"), resumable.actions.map { it.title.toString() })
    }
}
