/*
 * Drives the app from Home into the More tab, checks About's version line against the build's
 * values and Settings' placeholder text, then submits the feature request form twice. Each stored
 * request is read back as a JSON file under the activity's files directory, so the test checks
 * what was written without any network. Clearing the update state before each test makes the
 * start's dialog predictable, and the first click of OK closes it.
 */
package more

import com.google.gson.JsonParser
import com.welrevex.torrvilla.BuildConfig
import java.io.File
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

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class MoreTabTest {
    /** Job 23: About and Settings open from the More tab; the feature request is stored. */
    @Before
    fun fresh() = freshUpdateState()

    @Test
    fun moreTabOpensAboutSettingsAndStoresTheFeatureRequest() {
        val app = launchHome()
        // The update state was just cleared, so the start shows a dialog; it is closed before the
        // bottom bar is used.
        app.click("OK")
        app.click("More")
        app.click("About")
        assertTrue(app.texts().toString(), "Version ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})" in app.texts())
        app.back()
        app.click("Settings")
        assertTrue(app.texts().toString(), "Coming soon" in app.texts())
        app.back()

        app.click("Request a feature")
        // Only the folder's path is taken here; the first check asserts it does not exist yet, and
        // a successful submit is expected to write one file into it.
        val store = File(app.activity.filesDir, "firestore/feature_requests")
        // Under 10 characters only the error shows; nothing is stored.
        app.type("Description", "Too short")
        app.click("Submit")
        assertTrue(app.texts().toString(), "Please provide at least 10 characters" in app.texts())
        assertFalse(store.exists())

        app.type("Description", "Subtitles in more languages")
        app.type("Email", "  ")
        app.click("Submit")
        assertTrue(app.texts().toString(), "Thank you! Your request was sent." in app.texts())
        // single() fails unless exactly one file was written, so the rejected first attempt must
        // have left nothing behind.
        val doc = JsonParser.parseString(store.listFiles()!!.single().readText()).asJsonObject
        assertEquals("Subtitles in more languages", doc["description"].asString)
        assertEquals("New feature", doc["category"].asString)
        // A blank email is left out of the document.
        assertFalse(doc.has("email"))
    }
}
