package torrent

import android.app.NotificationManager
import androidx.activity.ComponentActivity
import androidx.navigation.NavController
import app.magnet.fetch.navigatePlayer
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.welrevex.player.TorrentPlayerApi
import com.welrevex.player.data.service.TorrentStreamingService
import com.welrevex.player.domain.model.TorrentStatus
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.AppDriver
import stubs.StubServer
import java.io.File
import java.net.URI

/** The in-app torrent player and its notification, on the local seeder's magnet (TorrentSwarmStub). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class TorrentPlayerTest {
    private lateinit var app: AppDriver
    private val api get() = TorrentPlayerApi.getInstance(app.activity)

    /** Adds the magnet as the magnet sheet's in-app choice does, then opens its player route. */
    private fun openPlayer(): String {
        app = AppDriver.launch()
        app.click("OK")
        until("Home") { app.texts().takeIf { "Movies" in it } }
        val magnet = StubServer.dataText("torrent/magnet.txt").trim()
        val hash = runBlocking { api.initialize(); api.addMagnetUri(magnet).getOrThrow() }
        navController().navigatePlayer(hash, false)
        app.settle()
        return hash
    }

    /** The app's NavController, found through the lifecycle observer it adds to the activity. */
    private fun navController(): NavController {
        val registry = (app.activity as ComponentActivity).lifecycle
        val map = registry.javaClass.getDeclaredField("observerMap").apply { isAccessible = true }.get(registry) as Iterable<*>
        val observer = map.map { (it as Map.Entry<*, *>).key!! }.first { it.javaClass.name.startsWith("androidx.navigation") }
        println("DBG observer " + observer.javaClass.name + " " + observer.javaClass.declaredFields.map { it.name + ":" + it.type.name })
        var found: Any = observer
        while (found !is NavController) {
            found = found.javaClass.declaredFields.first { it.type.name.startsWith("androidx.navigation") }.apply { isAccessible = true }.get(found)
            println("DBG hop " + found.javaClass.name + " " + found.javaClass.declaredFields.map { it.name + ":" + it.type.name })
        }
        return found
    }

    private fun <T> until(what: String, ms: Long = 60_000, value: () -> T?): T {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            value()?.let { return it }
            app.waitFor(250)
        }
        app.screenshot(File("target-torrent2/timeout.png"))
        error("timed out waiting for $what; on screen: ${app.texts()}")
    }

    private fun playerView(view: View): PlayerView? = view as? PlayerView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { playerView(g.getChildAt(it)) } }

    @After
    fun cleanup() {
        if (::app.isInitialized) api.cleanup()
    }

    @Test
    fun magnetFromLocalSeederPlaysThroughLocalUrl() {
        val hash = openPlayer()
        println("DBG player " + app.texts())
        app.screenshot(File("target-torrent2/dbg1.png"))
        repeat(6) { app.waitFor(2000); println("DBG t " + app.texts()) }
        app.screenshot(File("target-torrent2/dbg2.png"))
        assertTrue(app.texts().toString(), app.texts().any { it.contains("Stub Clip.mp4") })
        val player = until("the player to load the clip") {
            playerView(app.activity.window.decorView)?.player?.takeIf { it.playbackState == Player.STATE_READY }
        }
        assertEquals(6000.0, player.duration.toDouble(), 300.0)
        val url = api.getStreamingUrl(hash, 0)!!
        assertTrue(url, url.startsWith("file://"))
        assertTrue(File(URI(url)).length() > 1 shl 20)
    }

    @Test
    fun notificationPauseResumeAndStopActOnTheTorrent() {
        val hash = openPlayer()
        val status = { api.activeTorrents.value[hash]?.status }
        until("downloading") { (status() == TorrentStatus.DOWNLOADING).takeIf { it } }
        val started = shadowOf(app.activity.application).nextStartedService
        val service = Robolectric.buildService(TorrentStreamingService::class.java, started).create().startCommand(0, 1).get()
        val notifications = shadowOf(app.activity.getSystemService(NotificationManager::class.java))
        fun press(action: String) {
            val shown = until("the notification's $action") {
                notifications.getNotification(1001)?.actions?.firstOrNull { it.title == action }
            }
            service.onStartCommand(shadowOf(shown.actionIntent).savedIntent, 0, 2)
        }
        assertEquals("Stub Clip", until("the torrent's notification") {
            notifications.getNotification(1001)?.extras?.getString("android.title")?.takeIf { it != "Torrent Streaming" }
        })
        press("Pause")
        until("paused") { (status() == TorrentStatus.PAUSED).takeIf { it } }
        press("Resume")
        until("downloading again") { (status() == TorrentStatus.DOWNLOADING).takeIf { it } }
        press("Stop")
        until("removed") { (hash !in api.activeTorrents.value).takeIf { it } }
    }
}
