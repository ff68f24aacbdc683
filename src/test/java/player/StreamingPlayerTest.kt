package player

import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavHostController
import com.welrevex.torrvilla.MyApplication
import details.clearPlayers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.AppDriver
import java.net.URLEncoder

const val CLIP = "https://media.stubs.test/clip.mp4"

/** The app's own NavController (the one whose graph has the player), found through its observer of the activity's lifecycle. */
fun AppDriver.navController(): NavHostController {
    fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
    val observers = (activity as ComponentActivity).lifecycle.field("observerMap") as Iterable<*>
    return observers.flatMap { entry ->
        val observer = (entry as Map.Entry<*, *>).key!!
        observer.javaClass.declaredFields.map { it.isAccessible = true; it.get(observer) }
    }.filter { it?.javaClass?.simpleName == "NavControllerImpl" }.map { it!!.field("navController") as NavHostController }
        .first { controller -> controller.graph.any { it.route?.startsWith("streamingPlayer") == true } }
}

/** Opens the player route for a movie, as the streams sheet does. */
fun AppDriver.openPlayer(url: String, title: String = "The Glass Harbor", tmdbId: String = "101") {
    fun enc(s: String) = URLEncoder.encode(s, "UTF-8")
    navController().navigate("streamingPlayer?streamUrl=${enc(url)}&contentType=MOVIE&contentTitle=${enc(title)}&tmdbId=$tmdbId")
    until { "Subtitles" in texts() }
}

/** Launches the app to Home, the "What's new" dialog (shown once a JVM) closed. */
fun launchHome(): AppDriver = AppDriver.launch().apply { if ("OK" in texts()) click("OK") }

/** Runs the app until [done] holds (at most [maxMs] real time, the app's clock running twice as fast). */
fun AppDriver.until(maxMs: Long = 20_000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + maxMs
    while (!done() && System.currentTimeMillis() < end) waitFor(100)
    return done()
}

/** The player's position and duration in seconds, as its controls show them ("m:ss"). */
fun AppDriver.times(): List<Int> = texts().filter { it.matches(Regex("\\d+:\\d\\d")) }
    .map { it.substringBefore(':').toInt() * 60 + it.substringAfter(':').toInt() }

/** Clicks the first node whose texts (title, subtitle...) pass [has], without waiting for the screen to settle. */
fun AppDriver.clickNode(has: (List<String>) -> Boolean) {
    nodes().first { node -> node.config.getOrNull(SemanticsActions.OnClick) != null && has(node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }) }
        .config[SemanticsActions.OnClick].action!!.invoke()
}

fun AppDriver.position(): Int = times().firstOrNull() ?: -1

val progressDao get() = (RuntimeEnvironment.getApplication() as MyApplication).playbackProgressRepository.dao

/** Jobs 14 and 19: a stream plays in the player, leaving saves it, Home lists it and its card resumes it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class StreamingPlayerTest {
    // Before too: an earlier test's player, still open in this JVM, saves its own card for the same title, which may come first.
    @Before @After
    fun clear() = clearPlayers()

    @Test
    fun streamPlaysAndHomeResumesIt() {
        val app = launchHome()
        app.openPlayer(CLIP)
        assertTrue(app.texts().toString(), app.until { app.position() >= 3 })
        assertEquals(600, app.times().last())
        val first = app.position()
        assertTrue(app.until { app.position() > first })

        // Saved while it plays (30 s in at the earliest), then again on leaving.
        assertTrue(app.until(90_000) { app.position() >= 40 && runBlocking { progressDao.getAllProgress() }.isNotEmpty() })
        app.back()
        val saved = runBlocking { progressDao.getProgress("tmdb:101", "MOVIE") }!!
        assertTrue(saved.positionMs in 40_000..45_000)
        assertTrue(app.texts().toString(), "Continue Watching" in app.texts())

        // The reopened player shows the saved position less 5 s first (not 0:00 then a long play).
        app.clickNode { "The Glass Harbor" in it && "Movie" in it }
        assertTrue(app.until { app.position() > 0 })
        assertTrue(app.texts().toString(), app.position() - saved.positionMs / 1000 in -5..3)
    }

    @Test
    fun hlsStreamPlays() {
        val app = launchHome()
        app.openPlayer("https://media.stubs.test/hls/clip.m3u8?v=1")
        assertTrue(app.texts().toString(), app.until { app.position() >= 3 })
        assertEquals(600, app.times().last())
    }
}
