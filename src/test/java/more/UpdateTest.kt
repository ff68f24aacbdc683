/*
 * Checks the update offer, the in-app APK download and the changelog dialog across launches.
 * UpdateStub.mode chooses what the stubbed update endpoint answers, so each test sets it before
 * launching and reset returns it to none afterwards. freshUpdateState clears the stored version
 * state before each test. Tests that relaunch close the previous app first, so the next launch
 * reads what the last one stored.
 */
package more

import android.content.Intent
import com.google.gson.JsonParser
import com.welrevex.torrvilla.ApkDownloadUtil
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.AppDriver
import stubs.StubServer
import stubs.UpdateStub

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class UpdateTest {
    @Before
    fun fresh() = freshUpdateState()

    @After
    fun reset() {
        UpdateStub.mode = "none"
    }

    /**
     * Pauses, stops and destroys the activity, in the order Android uses when the app is left.
     */
    private fun AppDriver.close() = controller.pause().stop().destroy()

    /** Job 24: a newer version is offered, downloaded in the app and handed to the installer. */
    @Test
    fun newerVersionIsDownloadedAndInstallIntentSent() {
        UpdateStub.mode = "newer"
        val app = launchHome()
        // The release notes may span several lines, so only their first line is matched, through
        // startsWith.
        assertTrue(app.texts().toString(), "Update available" in app.texts() && app.texts().any { it.startsWith("Faster start\n") })
        // OK dismisses the dialog in front, so the Install button can be reached.
        app.click("OK")
        app.click("Install")
        app.await("Update ready")
        assertTrue(app.texts().toString(), "Update ready" in app.texts())
        // Drops the activities recorded so far, so nextStartedActivity below returns the install
        // intent.
        shadowOf(app.activity.application).clearNextStartedActivities()
        app.click("Install")

        val file = ApkDownloadUtil.getPublicApkFile(app.activity)
        // The downloaded file must be exactly as long as the apkSize field of the stub's update
        // JSON.
        assertEquals(JsonParser.parseString(StubServer.dataText("more/update.json")).asJsonObject["apkSize"].asLong, file.length())
        val intent = shadowOf(app.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        // The APK is shared through the app's FileProvider with a read grant, because the
        // installer cannot read the app's private files directly.
        assertEquals("com.welrevex.torrvilla.fileprovider", intent.data!!.authority)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    /** A forced update has no skip; a skipped version stays hidden after a restart. */
    @Test
    fun forcedUpdateHasNoSkipAndSkippedVersionStaysHidden() {
        UpdateStub.mode = "forced"
        var app = launchHome()
        app.click("OK")
        assertTrue(app.texts().toString(), "Update available" in app.texts())
        assertFalse("Skip" in app.texts())
        app.close()

        UpdateStub.mode = "newer"
        app = launchHome()
        // Skip stores the offered version, so a later launch with the same stub answer shows no
        // offer.
        app.click("Skip")
        assertFalse("Update available" in app.texts())
        app.close()
        app = launchHome()
        assertFalse(app.texts().toString(), "Update available" in app.texts())
    }

    /** The changelog shows on a version's first start only; the installed version is not offered. */
    @Test
    fun changelogIsShownOnce() {
        var app = launchHome()
        assertTrue(app.texts().toString(), "What's new" in app.texts())
        assertFalse("Update available" in app.texts())
        app.click("OK")
        assertFalse("What's new" in app.texts())
        app.close()
        // After OK, the relaunch shows no changelog, because the version it was shown for is kept
        // in the DataStore.
        app = launchHome()
        assertFalse(app.texts().toString(), "What's new" in app.texts())
    }
}
