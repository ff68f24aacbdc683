package details

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppDriver
import stubs.StubServer

/** The config's download and torrent app. */
const val DOWNLOADER = "com.example.downloader"

/**
 * Makes startActivity fail as on a device when no app takes the intent, with a browser for https
 * links; [downloader] installs the config's download app too, which views magnets and https links.
 */
fun deviceApps(downloader: Boolean) {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).checkActivities(true)
    val apps = if (downloader) listOf("com.example.browser", DOWNLOADER) else listOf("com.example.browser")
    for (pkg in apps) {
        val main = ComponentName(pkg, "$pkg.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(main)
        shadowOf(app.packageManager).addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
            if (pkg == DOWNLOADER) addDataScheme("magnet")
        })
    }
}

/** The last activity the app started since the last call, or null. */
fun startedIntent(): Intent? =
    generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.lastOrNull()

/** The stand-in requests after the first [from] (all of this JVM's runs), "HOST PATH?QUERY". */
fun requests(from: Int = 0): List<String> = StubServer.start().log.toList().drop(from)

/** Settles again and looks until [text] is on screen (sheets and lazy rows compose late). */
fun AppDriver.waitForText(text: String, ms: Long = 20_000): Boolean {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        if (texts().any { it.contains(text) }) return true
        settle(maxMs = 1_000, quietMs = 300)
    }
    return false
}

/** Ends this activity, so the next launch's screen is the only one. */
fun AppDriver.close() {
    controller.pause().stop().destroy()
}

/** Launches the app (with a deep link) and closes the "What's new" dialog over it. */
fun startAt(link: String? = null): AppDriver {
    val app = AppDriver.launch(link)
    check(app.waitForText("What's new")) { app.texts().toString() }
    app.click("OK")
    return app
}
