/*
 * Launches the app from its launcher activity through AppDriver and checks the start gate, the
 * Home tabs, back handling and deep links. It reads the on-screen texts, the selected state of the
 * tabs, ScreenTracker.currentScreen and the intents Robolectric records. ConfigStub.mode picks the
 * config answer before each launch. fresh and reset clear the config cache and the server mode
 * around every test, so each launch goes through the gate again.
 */
package shell

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.analytics.ScreenTracker
import app.config.AppConfigHolder
import more.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.AppDriver
import stubs.ConfigStub

/** The start (splash and config gate), the Home shell and the deep links, driven from the launcher. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class StartTest {
    /**
     * Tab labels; the first one is selected when Home opens.
     */
    private val tabs = listOf("Movies", "TV", "Anime", "Search", "More")

    // The config cache outlives an activity that no test destroyed.
    @Before
    fun fresh() {
        // Without this, a config an earlier test cached would skip the gate, and the error and
        // down screens would never appear.
        AppConfigHolder.appConfig = null
    }

    @After
    fun reset() {
        // A test that set "error" or "down" would otherwise leave the server failing for later
        // tests.
        ConfigStub.mode = "ok"
    }

    /**
     * Returns the first tab label among the texts of selected nodes, or null if no tab is
     * selected.
     */
    private fun AppDriver.selectedTab(): String? = nodes()
        .filter { it.config.getOrNull(SemanticsProperties.Selected) == true }
        .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        .firstOrNull { it in tabs }

    private fun AppDriver.closeWhatsNew() {
        // Clicks OK only when the notice is shown, so the tests work whether or not it appears.
        if (texts().any { it.contains("What's new") }) click("OK")
    }

    @Test
    fun startReachesHomeAndTabsSwitch() {
        // More appears only once the config gate has let the app into Home.
        val app = AppDriver.launch().await("More")
        // A node's texts are joined with " | ", so splitting finds a tab label inside a node that
        // also shows other text.
        assertTrue(app.texts().toString(), tabs.all { tab -> app.texts().any { it.split(" | ").contains(tab) } })
        assertEquals("home", ScreenTracker.currentScreen)
        assertEquals("Movies", app.selectedTab())
        app.closeWhatsNew()
        app.click("TV")
        assertEquals("TV", app.selectedTab())
        app.click("Search")
        assertEquals("Search", app.selectedTab())
    }

    @Test
    fun backOnHomeAsksToExitAndExitFinishes() {
        val app = AppDriver.launch().await("More")
        app.closeWhatsNew()
        app.click("TV")
        app.back()
        // Back on a tab returns to the first tab; back there asks to exit.
        assertEquals("Movies", app.selectedTab())
        assertFalse(app.texts().contains("Do you want to exit the app?"))
        app.back()
        assertTrue(app.texts().toString(), app.texts().contains("Do you want to exit the app?"))
        app.click("Cancel")
        assertFalse(app.texts().contains("Do you want to exit the app?"))
        // Cancel only closes the dialog and leaves the activity running.
        assertFalse(app.activity.isFinishing)
        app.back()
        app.click("Exit")
        assertTrue(app.activity.isFinishing)
    }

    @Test
    fun configErrorShowsTheServersMessageAndButton() {
        ConfigStub.mode = "error"
        // The gate shows the server's title, message and button. The missing More tab proves that
        // Home never opened.
        val app = AppDriver.launch().await("Service paused")
        val texts = app.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Service paused", "This version (12) is under maintenance.", "Learn more")))
        assertFalse(texts.contains("More"))
        app.click("Learn more")
        // The Learn more link opens as an ACTION_VIEW intent, which the application shadow
        // records.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://store.stubs.test/maintenance", opened.dataString)
    }

    @Test
    fun configDownShowsRetryAndCloseAndRetryLoadsAgain() {
        ConfigStub.mode = "down"
        // A failed load offers Retry and Close instead of Home.
        val app = AppDriver.launch().await("Retry")
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Error", "An error occurred", "Retry", "Close")))
        // A failed load is not cached: Retry asks the server again.
        ConfigStub.mode = "ok"
        app.click("Retry")
        app.await("More")
        // After a successful retry, the Retry button is gone and the tracker reports home.
        assertTrue(app.texts().toString(), app.texts().none { it == "Retry" } && ScreenTracker.currentScreen == "home")
    }

    @Test
    fun closeOnConfigFailureFinishes() {
        ConfigStub.mode = "down"
        val app = AppDriver.launch().await("Close")
        app.click("Close")
        assertTrue(app.activity.isFinishing)
    }

    @Test
    fun deepLinksReachTheirRoutes() {
        // launch sends the link as an ACTION_VIEW launch intent, so the app opens straight on the
        // movie route.
        val app = AppDriver.launch("torrvilla://movie/101?imdbId=tt9100101")
        assertEquals("movie_details_101", ScreenTracker.currentScreen)
        // A link that arrives while the app runs goes through onNewIntent.
        app.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("torrvilla://tv/1201?season=1&episode=2&movieBlastId=6201")))
        // newIntent does not run the looper, so settle lets navigation finish before the screen is
        // read.
        app.settle()
        // The route name uses the movieBlastId 6201, not the path id 1201.
        assertEquals("tv_show_details_movieblast_6201", ScreenTracker.currentScreen)
        app.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("torrvilla://anime/101?hrefId=starlight-academy-101&source=hianime")))
        app.settle()
        assertEquals("anime_details_101", ScreenTracker.currentScreen)
    }
}
