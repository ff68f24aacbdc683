package details

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.welrevex.player.TorrentPlayerApi
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import player.progressDao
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

/** The last activity the app started since the last call, but its own permission requests, or null. */
fun startedIntent(): Intent? = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
    .lastOrNull { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }

/** The stand-in requests after the first [from] (all of this JVM's runs), "HOST PATH?QUERY". */
fun requests(from: Int = 0): List<String> = StubServer.start().log.toList().drop(from)

/** Settles again and looks until [text] is on screen, as a whole text or ([exact] false) in one (sheets and lazy rows compose late). */
fun AppDriver.waitForText(text: String, ms: Long = 20_000, exact: Boolean = false): Boolean {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        if (texts().any { if (exact) it == text else it.contains(text) }) return true
        settle(maxMs = 1_000, quietMs = 300)
    }
    return false
}

/** Clicks the first node showing [text] that comes after the one showing [header] (a poster of one row). */
fun AppDriver.clickAfter(header: String, text: String) {
    fun SemanticsNode.shows(t: String) = config.getOrNull(SemanticsProperties.Text)?.any { it.text == t } == true
    val nodes = nodes()
    val node = nodes.drop(nodes.indexOfFirst { it.shows(header) })
        .first { it.shows(text) && it.config.getOrNull(SemanticsActions.OnClick) != null }
    node.config[SemanticsActions.OnClick].action?.invoke()
    settle()
}

/** Launches the app (with a deep link), waits for [expect] and closes the "What's new" dialog (a fresh install's first start) over it. */
fun startAt(link: String?, expect: String): AppDriver {
    val app = AppDriver.launch(link)
    check(app.waitForText(expect)) { app.texts().toString() }
    if ("What's new" in app.texts()) app.click("OK")
    return app
}

/** Ends this activity, so the next launch's screen is the only one. */
fun AppDriver.close() {
    controller.pause().stop().destroy()
}

/** Clears what the players leave for the next test: saved progress (Home's "Continue Watching" row) and the torrent session. */
fun clearPlayers() {
    AppDriver.closeAll()
    runBlocking { progressDao.clearAllProgress() }
    TorrentPlayerApi.getInstance(RuntimeEnvironment.getApplication()).cleanup()
}
