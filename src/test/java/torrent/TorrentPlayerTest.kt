/*
 * Drives the whole app in Robolectric to a movie's magnet sheet, picks one fixed torrent to play
 * in-app, then checks the playback and the streaming service's notification. openPlayer assigns
 * the shared app field that api, until and cleanup all read, so each test calls it first. until
 * polls a producer until it yields a non-null value, and the tests use it to wait on the screen,
 * the player, the torrent status and the notification.
 */
package torrent

import android.app.Notification
import android.app.NotificationManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
import com.welrevex.player.TorrentPlayerApi
import com.welrevex.player.data.service.TorrentStreamingService
import com.welrevex.player.domain.model.TorrentStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import details.startAt
import details.waitForText
import start.AppDriver
import stubs.TorrentSwarmStub
import java.io.File

/** The in-app torrent player and its notification, on the local seeder's magnet (TorrentSwarmStub). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class TorrentPlayerTest {
    /**
     * Assigned only by openPlayer, so it stays uninitialized if a test fails before that call.
     */
    private lateinit var app: AppDriver
    private val torrent = "The Glass Harbor (2025) [1080p] [WEB]"
    /**
     * The getter looks the API up from the current activity on each access, so it throws while app
     * is uninitialized.
     */
    private val api get() = TorrentPlayerApi.getInstance(app.activity)

    /** A movie's magnet sheet, its Torrentio 1080p torrent (the local seeder's) and the in-app choice. */
    private fun openPlayer(): String {
        // The link passes empty imdbId, movieBlastId and movieBoxId values.
        app = startAt("torrvilla://movie/101?imdbId=&movieBlastId=&movieBoxId=", "Related Movies")
        app.press(1)
        // Fails with the on-screen texts as the message if the torrent title never appears.
        check(app.waitForText(torrent)) { app.texts() }
        app.click(torrent)
        app.click("Play in app")
        // The lambda returns the texts only once they contain the player's title, and null
        // otherwise, so until keeps polling for up to the default 60 s.
        until("the player") { app.texts().takeIf { "Torrent Player (Beta)" in it } }
        // The uppercased value is the key used for activeTorrents and getStreamingUrl.
        return TorrentSwarmStub.seed().uppercase()
    }

    /**
     * Returns the first non-null result of value(), with a 250 ms app wait between tries. With the
     * default 60_000 ms that is at most about 240 rounds before it fails with the screen texts.
     */
    private fun <T> until(what: String, ms: Long = 60_000, value: () -> T?): T {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            value()?.let { return it }
            app.waitFor(250)
        }
        error("timed out waiting for $what; on screen: ${app.texts()}")
    }

    /**
     * Depth-first search of the view tree that returns the first PlayerView found, or null when
     * there is none.
     */
    private fun playerView(view: View): PlayerView? = view as? PlayerView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { playerView(g.getChildAt(it)) } }

    @After
    fun cleanup() {
        // The guard skips the cleanup when openPlayer never ran, because reading api would then
        // throw.
        if (::app.isInitialized) api.cleanup()
    }

    @Test
    fun magnetFromLocalSeederPlaysThroughLocalUrl() {
        val hash = openPlayer()
        // The selected file's row reads the torrent title, then a name ending in ".mp4", a size of
        // 0B and "Selected".
        assertTrue(app.texts().toString(), app.texts().any { it.startsWith(torrent) && it.endsWith(".mp4 | 0B | Selected") })
        val player = until("the player to play the clip") { playerView(app.activity.window.decorView)?.player?.takeIf { it.isPlaying } }
        // A tolerance of 300 accepts durations from 5700 to 6300 ms.
        assertEquals(6000.0, player.duration.toDouble(), 300.0)
        // takeIf turns false into null, so until keeps waiting until the position passes one
        // second.
        until("playback to go on") { (player.currentPosition > 1000).takeIf { it } }
        assertTrue(app.texts().toString(), "Ready to play" in app.texts())
        val url = api.getStreamingUrl(hash, 0)!!
        assertTrue(url, url.startsWith("file://"))
        // infix shl binds tighter than >, so the file on disk must exceed 1 shl 20 = 1,048,576
        // bytes.
        assertTrue(File(Uri.parse(url).path!!).length() > 1 shl 20)
    }

    @Test
    fun notificationPauseResumeAndStopActOnTheTorrent() {
        val hash = openPlayer()
        // Reads activeTorrents afresh on each call, giving null once the hash is removed.
        val status = { api.activeTorrents.value[hash]?.status }
        until("downloading") { (status() == TorrentStatus.DOWNLOADING).takeIf { it } }
        app.runServices()
        val notifications = shadowOf(app.activity.getSystemService(NotificationManager::class.java))
        // Polls notification id 1001 until one of its actions has this title, and returns that
        // notification.
        fun shown(action: String) = until("the notification's $action") {
            notifications.getNotification(1001)?.takeIf { n -> n.actions.orEmpty().any { it.title.toString() == action } }
        }
        assertTrue(shown("Pause").extras.getString(Notification.EXTRA_TITLE)!!.startsWith(torrent))
        app.notificationAction("Pause")
        until("paused") { (status() == TorrentStatus.PAUSED).takeIf { it } }
        assertEquals("Paused", shown("Resume").extras.getString(Notification.EXTRA_TEXT))
        app.notificationAction("Resume")
        until("downloading again") { (status() == TorrentStatus.DOWNLOADING).takeIf { it } }
        shown("Pause")
        app.notificationAction("Stop")
        // Throws if no started service is a TorrentStreamingService.
        val service = app.services.values.first { it is TorrentStreamingService }
        // Both conditions must hold together: the hash is gone from activeTorrents and the service
        // stopped itself.
        until("removed, the service stopped") { (hash !in api.activeTorrents.value && shadowOf(service).isStoppedBySelf).takeIf { it } }
    }
}
