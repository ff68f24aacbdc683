/*
 * Checks external subtitles from start to finish. The first test drives the player UI with clicks
 * and answers the ACTION_GET_CONTENT picker itself with a cached .srt file. The other two call
 * SubtitleSearchRepository directly against StubServer. A blank key must fail without reaching the
 * API. A real key must return one SubtitleInfo for the chosen language and, from its file id, a
 * download link.
 */
package player

import android.app.Activity
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer
import subtitles.SubtitleSearchRepository
import ui.videoplayer.dialogs.SubtitleInfo
import java.io.File

/** Job 18: external subtitles, from a file on the device or found on OpenSubtitles. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class SubtitlesTest {
    @Test
    fun subtitleFileFromTheDeviceIsAddedToThePlayer() {
        val app = launchHome()
        app.openPlayer(CLIP)
        // Pauses only after position() reaches 2, so the Subtitles dialog opens over a player that
        // has really started.
        assertTrue(app.until { app.position() >= 2 })
        app.click("Pause")
        app.click("Subtitles")
        // No "Und |" track is listed before loading, so the same check after the file is received
        // proves the file added it.
        assertFalse(app.texts().any { it.startsWith("Und |") })
        app.click("Load from Device")
        // Robolectric records the picker request instead of running a picker, and the test sends
        // back a result for that request.
        val request = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // The file goes into the activity's cache directory so that Uri.fromFile gives a file the
        // app can open.
        val file = File(app.activity.cacheDir, "the-glass-harbor.en.srt").apply { writeBytes(StubServer.data("subtitles/the-glass-harbor.en.srt")) }
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // waitFor only runs the looper for 2 s; unlike settle, it does not wait for the screen to
        // go quiet.
        app.waitFor(2_000)
        app.click("Subtitles")
        assertTrue(app.texts().toString(), app.texts().any { it.startsWith("Und |") })
    }

    @Test
    fun searchWithoutAKeySaysSoAndAsksNothing() {
        val server = StubServer.start()
        // Counts the requests already logged, so the check compares before and after and ignores
        // earlier calls.
        val asked = server.log.count { it.startsWith("api.opensubtitles.com") }
        // The blank first argument is the key; the other positional arguments match the keyed
        // search below.
        val result = runBlocking { SubtitleSearchRepository.searchSubtitles("", "101", null, null, "movie", null, null, "en") }
        assertTrue(result.exceptionOrNull()!!.message!!.startsWith("OpenSubtitles API key not configured"))
        assertEquals(asked, server.log.count { it.startsWith("api.opensubtitles.com") })
    }

    /** With a key, each result in the chosen language gives its first file, whose link is fetched on a tap. */
    @Test
    fun searchWithAKeyListsTheFilesAndGivesTheirLinks() {
        StubServer.start()
        val found = runBlocking { SubtitleSearchRepository.searchSubtitles("stub-key", "101", null, null, "movie", null, null, "es") }.getOrThrow()
        assertEquals(listOf(SubtitleInfo(2, "the-glass-harbor.es.srt", "es", "The.Glass.Harbor.2025.WEB.Spanish", 310)), found)
        assertEquals("https://api.opensubtitles.com/download/2/the-glass-harbor.es.srt", runBlocking { SubtitleSearchRepository.downloadLink("stub-key", 2) }.getOrThrow())
    }
}
