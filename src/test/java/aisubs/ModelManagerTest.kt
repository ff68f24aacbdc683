package aisubs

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
import start.AppDriver
import stubs.AiModelFilesStub
import java.io.File

/** Job 17: More → AI subtitle models lists the config's catalogue, downloads a model with progress, shows it installed and deletes it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class ModelManagerTest {
    @Before @After
    fun fresh() = freshAiSubs()

    @Test
    fun listsDownloadsWithProgressAndDeletes() {
        val app = AppDriver.launch()
        until(app) { "More" in app.texts() }
        if ("OK" in app.texts()) app.click("OK")
        app.click("More")
        app.click("AI subtitle models")
        assertTrue(until(app) { "Small English (US)" in app.texts() })
        // The config's lists: its Large entry (no http URL) is rejected, and the built-in extras are not shown.
        assertFalse(app.texts().toString(), app.texts().any { "Large" in it || "Small (English, very accurate)" in it || "Indian" in it })

        AiModelFilesStub.bytesPerSecond = 8_000_000
        app.tap("Get") // the first row: Tiny (English, fast), 32.5 MB
        val seen = mutableSetOf<String>()
        until(app) { app.texts().filter { it.endsWith(" of 32.5 MB") }.forEach { seen += it }; "Delete" in app.texts() }
        assertTrue(seen.toString(), seen.size >= 2 && "32.5 MB of 32.5 MB" !in seen.first())
        val file = File(app.activity.getExternalFilesDir(null), "whisper/ggml-tiny.en-q5_1.bin")
        assertEquals(32_500_000L, file.length())

        app.click("Delete")
        assertTrue(until(app) { "Delete" !in app.texts() && !file.exists() })
        assertEquals(3, app.texts().count { it == "Get" })
    }
}
