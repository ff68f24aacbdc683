package tv

import com.welrevex.core.data.db.entity.PlaybackProgressEntity
import com.welrevex.torrvilla.MyApplication
import details.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import player.navController
import start.AppDriver

/** Launches the app (optionally at a link), closes "What's new" and waits for [text]. */
fun launchAt(link: String?, text: String): AppDriver = AppDriver.launch(link).apply {
    assertTrue(texts().toString(), waitForText("OK"))
    click("OK")
    assertTrue(texts().toString(), waitForText(text))
}

/** A watched episode in the playback history, as the player saves it. */
fun watched(contentId: String, season: Int, episode: Int, at: Long) = runBlocking {
    val app = RuntimeEnvironment.getApplication() as MyApplication
    app.playbackProgressRepository.dao.insertOrUpdate(
        PlaybackProgressEntity(contentId = contentId, contentType = "TV_EPISODE", title = "t", seasonNumber = season,
            episodeNumber = episode, positionMs = 60_000, durationMs = 600_000, lastWatchedAt = at)
    )
}

/** The route (without its query) and arguments of the screen or sheet on top. */
fun AppDriver.top(): Pair<String, android.os.Bundle> {
    val entry = navController().currentBackStackEntry!!
    return entry.destination.route!!.substringBefore('?') to entry.arguments!!
}
