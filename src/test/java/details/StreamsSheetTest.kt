package details

import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import player.navController
import start.AppDriver

/** Job 12: the streams sheet of a movie, in play and in download mode. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class StreamsSheetTest {
    @Before
    @After
    fun clear() = clearPlayers()

    @Test
    fun playListsStreamsAndAStreamOpensThePlayer() {
        val app = startAt("torrvilla://movie/101?imdbId=&movieBlastId=5101&movieBoxId=", "Stream movie")
        app.click("Stream movie")
        assertTrue(app.texts().toString(), app.waitForText("2 streams found"))
        app.click("Play stream")
        val entry = app.navController().currentBackStackEntry!!
        assertEquals("streamingPlayer", entry.destination.route!!.substringBefore('?'))
        assertEquals("https://media.stubs.test/clip.mp4?mb=5101", entry.arguments!!.getString("streamUrl"))
    }

    /**
     * Download mode lists no HLS manifest; a stream goes to the download app, or without it the prompt offers its store page.
     * From Home: the download button needs the config the splash loads (details read it once, so not on a cold deep link).
     */
    @Test
    fun downloadModeHandsTheUrlToTheDownloadAppOrShowsThePrompt() {
        val app = startAt(null, "Latest Movies")
        app.clickAfter("Latest Movies", "The Glass Harbor")
        assertTrue(app.texts().toString(), app.waitForText("Download", exact = true))
        deviceApps(downloader = false)
        app.click("Download")
        assertTrue(app.texts().toString(), app.waitForText("1 streams found"))
        assertFalse(app.texts().any { "HLS" in it })
        app.click("MovieBlast Server 1")
        assertTrue(app.texts().toString(), app.waitForText("Download app missing"))
        startedIntent()
        app.click("Install")
        assertEquals("https://store.stubs.test/downloader", startedIntent()?.dataString)

        deviceApps(downloader = true)
        app.click("MovieBlast Server 1")
        val sent = startedIntent()!!
        assertEquals(Intent.ACTION_VIEW to DOWNLOADER, sent.action to sent.`package`)
        assertEquals("https://media.stubs.test/clip.mp4?mb=5101", sent.dataString)
    }
}
