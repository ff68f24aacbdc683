/*
 * Checks how pushed data messages become notifications and where a tap on them leads. push hands
 * the app a data map, and Robolectric's shadow of NotificationManager exposes what was posted.
 * pushedIntent reads the saved intent of the newest notification, so each call inspects only its
 * own push. The tests then tap a notification or feed intents to the running activity through its
 * controller, and use await to wait for the details screen.
 */
package more

import android.app.NotificationManager
import android.content.Intent
import com.welrevex.torrvilla.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.AppDriver

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class PushTest {
    private val movieLink = "torrvilla://movie/101?imdbId=tt9100101"

    /**
     * Lists every notification posted in this app run, old and new alike; callers pick by count or
     * by post time.
     */
    private fun AppDriver.notifications() =
        shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications

    /** The intent a push's notification would open. */
    private fun AppDriver.pushedIntent(vararg data: Pair<String, String>): Intent {
        push(mapOf("title" to "News", *data))
        // maxBy on the post time picks the notification this push just added, because earlier ones
        // from the same run stay posted. savedIntent is the intent wrapped in the notification's
        // PendingIntent.
        return shadowOf(notifications().maxBy { it.`when` }.contentIntent).savedIntent
    }

    /**
     * The movie title alone is not enough, since Home's rows may list the same movie; the absence
     * of the Trending Now row tells the details screen apart from Home.
     */
    private fun AppDriver.onDetailsScreen() = "The Glass Harbor" in texts().joinToString() && "Trending Now" !in texts()

    /** Job 25: a pushed deep link shows a notification whose tap opens its screen. */
    @Before
    fun fresh() = freshUpdateState()

    @Test
    fun deepLinkPushOpensItsScreen() {
        val app = launchHome()
        app.click("OK")
        app.push(mapOf("title" to "New on Torrvilla", "body" to "The Glass Harbor", "click_action" to "deep_link", "deep_link" to movieLink))
        val notification = app.notifications().single()
        assertEquals("New on Torrvilla", notification.extras.getString("android.title"))
        assertEquals("torrvilla_notifications", notification.channelId)
        app.tapNotification()
        app.await { app.onDetailsScreen() }
        assertTrue(app.texts().toString(), app.onDetailsScreen())
    }

    /** browser takes http(s) only, deep_link the app's scheme only; anything else opens the app. */
    @Test
    fun clickActionsKeepOnlyTheirSchemes() {
        val app = launchHome()
        val main = MainActivity::class.java.name
        val browser = app.pushedIntent("click_action" to "browser", "browser_url" to "https://example.org/news")
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://example.org/news", browser.dataString)
        // A browser push whose URL is not http or https falls back to opening the main activity
        // instead of a VIEW intent.
        assertEquals(main, app.pushedIntent("click_action" to "browser", "browser_url" to "javascript:alert(1)").component?.className)
        val link = app.pushedIntent("click_action" to "deep_link", "deep_link" to movieLink)
        assertEquals(movieLink, link.dataString)
        // The deep link intent is limited to the app's own package.
        assertEquals(app.activity.packageName, link.`package`)
        val foreign = app.pushedIntent("click_action" to "deep_link", "deep_link" to "https://example.org/movie/101")
        assertEquals(main, foreign.component?.className)
        // A deep link outside the app's scheme is dropped entirely: the fallback intent carries no
        // data.
        assertNull(foreign.data)
        // A push with no click_action at all opens the main activity.
        assertEquals(main, app.pushedIntent().component?.className)
        // A message without a title posts nothing.
        val count = app.notifications().size
        app.push(mapOf("body" to "no title"))
        assertEquals(count, app.notifications().size)
    }

    /** A notification tapped while the app was in the background brings its data as extras. */
    @Test
    fun notificationExtrasOpenBrowserOrDeepLink() {
        val app = launchHome()
        app.click("OK")
        // The application's shadow records the activities started from it; clearing it first means
        // nextStartedActivity sees only what the intents below start.
        val started = shadowOf(app.activity.application)
        started.clearNextStartedActivities()
        // newIntent delivers these extras as if the running activity had been reopened from a
        // notification; a file URL starts nothing.
        app.controller.newIntent(Intent().putExtra("click_action", "browser").putExtra("browser_url", "file:///sdcard/x.html"))
        assertNull(started.nextStartedActivity)
        // An upper-case scheme is still accepted, and the URL is passed on unchanged.
        app.controller.newIntent(Intent().putExtra("click_action", "browser").putExtra("browser_url", "HTTPS://example.org/news"))
        assertEquals("HTTPS://example.org/news", started.nextStartedActivity.dataString)
        assertFalse(app.onDetailsScreen())
        app.controller.newIntent(Intent().putExtra("click_action", "deep_link").putExtra("deep_link", movieLink))
        app.await { app.onDetailsScreen() }
        assertTrue(app.texts().toString(), app.onDetailsScreen())
    }
}
