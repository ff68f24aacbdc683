package aisubs

import androidx.lifecycle.ViewModelProvider
import com.welrevex.torrvilla.ui.videoplayer.AiSubtitleSessionViewModel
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
import org.robolectric.shadows.ShadowToast
import player.navController
import start.AppDriver
import stubs.AiModelFilesStub
import java.io.File

/**
 * Job 16: in the player, the AI subtitle dialog offers the config's engine (Whisper), downloads its
 * model and starts a session: the SRT file is opened and the model is handed to whisper.cpp, which
 * refuses the stand-in file (no real model can be had here), so the session ends and the player
 * toasts why.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class AiSubtitleDialogTest {
    @Before @After
    fun fresh() = freshAiSubs()

    @Test
    fun dialogDownloadsTheModelAndStartsTheSession() {
        // The movie's details from a link, its streams sheet, then the player (as in the start).
        val app = AppDriver.launch("torrvilla://movie/101?imdbId=&movieBlastId=5101&movieBoxId=")
        until(app) { "Stream movie" in app.texts() }
        if ("OK" in app.texts()) app.click("OK")
        app.click("Stream movie")
        app.click("Play stream")
        // Playing: the player's state is settled (a tap before that may be lost with the first composition).
        assertTrue(app.texts().toString(), until(app) { "Pause" in app.texts() })
        app.tap("AI subtitles")
        assertTrue(app.texts().toString(), until(app) { "Download 32.5 MB" in app.texts() })
        assertTrue(app.texts().toString(), app.texts().any { it.startsWith("Tiny (English, fast)") })

        AiModelFilesStub.bytesPerSecond = 0
        app.tap("Download 32.5 MB")
        assertTrue(app.texts().toString(), until(app) { "Start" in app.texts() })
        app.tap("Start")
        val session = ViewModelProvider(app.navController().currentBackStackEntry!!)[AiSubtitleSessionViewModel::class.java]
        assertTrue(until(app) { session.state.value.errorMessage != null })
        assertEquals("Couldn't start AI subtitles — check device RAM and try again.", session.state.value.errorMessage)
        assertFalse(session.state.value.isEnabled)
        val toast = "AI subtitles: Couldn't start AI subtitles — check device RAM and try again."
        assertTrue(ShadowToast.getTextOfLatestToast(), until(app) { ShadowToast.getTextOfLatestToast() == toast })
        assertEquals("", File(app.activity.cacheDir, "ai-subs/movieblast_5101.srt").readText())
    }
}
