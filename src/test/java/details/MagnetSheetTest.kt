/*
 * Drives the magnet sheet of a movie through the UI: its card order, the torrent-app and no-client
 * paths, and the in-app player choice. openSheet opens the movie's details through a deep link,
 * calls press(1) and waits for a torrent card. clearPlayers runs after each test to clear saved
 * progress and the torrent session.
 */
package details

import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import player.navController
import start.AppDriver

/** Job 11: the magnet sheet of a movie, its order and where a click goes. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class MagnetSheetTest {
    /**
     * Clears saved progress and the torrent session so that the next test starts clean.
     */
    @After
    fun clear() = clearPlayers()

    private fun openSheet(): AppDriver {
        // The link leaves the imdb, MovieBlast and MovieBox ids empty.
        val app = startAt("torrvilla://movie/101?imdbId=&movieBlastId=&movieBoxId=", "Related Movies")
        app.press(1)
        assertTrue(app.texts().toString(), app.waitForText("YTZTV 720p"))
        return app
    }

    /** Sorted by 1.2 × seeds + 0.4 × leechers: YTZTV's 720p (73 seeds, 18 leechers) before Torrentio's (76 seeds, none). */
    @Test
    fun torrentsAreSortedAndAClickReachesTheTorrentAppOrTheNoClientDialog() {
        val app = openSheet()
        deviceApps(downloader = false)
        // Cards are the merged texts that hold the title and a '|'. Each of the first six is
        // mapped to the first marker in order that it contains, so one extra marker in a card
        // cannot change the mapping.
        val cards = app.texts().filter { "Glass Harbor" in it && "|" in it }
        val order = listOf("[1080p] [WEB]", "YTZTV 1080p", "MediaFusion 1080p", "x265", "YTZTV 720p", "[720p] [WEB]")
        assertEquals(cards.toString(), order, cards.take(6).map { card -> order.first { it in card } })

        app.click("[1080p] [WEB]")
        app.click("Torrent app")
        // With only a browser installed, choosing the torrent app shows the no-client dialog.
        assertTrue(app.texts().toString(), app.waitForText("No torrent client found"))
        app.click("Cancel")

        deviceApps(downloader = true)
        app.click("[1080p] [WEB]")
        app.click("Torrent app")
        // Once the download app is installed, the magnet goes to it by package, as an ACTION_VIEW
        // intent.
        val sent = startedIntent()!!
        assertEquals(Intent.ACTION_VIEW to DOWNLOADER, sent.action to sent.`package`)
        assertTrue(sent.dataString!!.startsWith("magnet:?xt=urn:btih:"))
    }

    @Test
    fun theInAppChoiceOpensTheTorrentPlayer() {
        val app = openSheet()
        app.click("[1080p] [WEB]")
        app.click("Play in app")
        // Polls the navigation controller for up to 30 s until a torrentPlayer route is on top.
        val end = System.currentTimeMillis() + 30_000
        while (app.navController().currentBackStackEntry?.destination?.route?.startsWith("torrentPlayer") != true &&
            System.currentTimeMillis() < end) app.waitFor(300)
        val entry = app.navController().currentBackStackEntry!!
        assertEquals("torrentPlayer", entry.destination.route!!.substringBefore('?'))
        // The hash is compared in lower case, so the case the player is given does not matter.
        assertEquals(stubs.TorrentSwarmStub.seed(), entry.arguments!!.getString("torrentHash")!!.lowercase())
    }
}
