package tv

import com.welrevex.core.data.db.entity.PlaybackProgressEntity
import com.welrevex.torrvilla.MyApplication
import details.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import player.navController
import start.AppDriver

/**
 * Launches the app (optionally at a link) and waits for [text], closing "What's new" (shown once a
 * run) and the streaming tooltip (once an install) when they come.
 */
fun launchAt(link: String?, text: String): AppDriver = AppDriver.launch(link).apply {
    val end = System.currentTimeMillis() + 30_000
    var shown = false
    while (System.currentTimeMillis() < end) {
        val now = texts()
        when {
            "OK" in now -> click("OK")
            "Got it" in now -> click("Got it")
            now.any { text in it } -> if (shown) return@apply else shown = true.also { waitFor(1_500) }
            else -> waitFor(300)
        }
    }
    fail("\"$text\" not shown: ${texts()}")
}

/** Opens the TV tab and waits for its MovieBox rows. */
fun openTvTab(): AppDriver = launchAt(null, "Trending Now").apply {
    click("TV")
    assertTrue(texts().toString(), waitForText("South Indian"))
}

/** A watched episode in the playback history, as the player saves it. */
fun watched(contentId: String, season: Int, episode: Int, at: Long) = runBlocking {
    val app = RuntimeEnvironment.getApplication() as MyApplication
    app.playbackProgressRepository.dao.insertOrUpdate(
        PlaybackProgressEntity(contentId = contentId, contentType = "TV_EPISODE", title = "t", seasonNumber = season,
            episodeNumber = episode, positionMs = 60_000, durationMs = 600_000, lastWatchedAt = at)
    )
}

/** Takes these episodes out of the playback history again (the database outlives a test). */
fun forget(vararg contentIds: String) = runBlocking {
    val dao = (RuntimeEnvironment.getApplication() as MyApplication).playbackProgressRepository.dao
    contentIds.forEach { dao.deleteProgress(it, "TV_EPISODE") }
}

/** The route (without its query) and arguments of the screen or sheet on top. */
fun AppDriver.top(): Pair<String, android.os.Bundle> {
    val entry = navController().currentBackStackEntry!!
    return entry.destination.route!!.substringBefore('?') to entry.arguments!!
}
