package tv

import android.net.Uri
import details.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import player.navController
import java.net.URLDecoder

/** Job 21: the episodes sheet of each source and the sheet each episode opens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class EpisodesSheetTest {
    /** A MovieBlast episode opens the streams sheet; from the Download button, in download mode. */
    @Test
    fun movieBlastEpisodeOpensTheStreamsSheetToPlayOrDownload() {
        val app = launchAt("torrvilla://tv/0?movieBlastId=6204", "Stream Episodes")
        for (download in listOf(false, true)) {
            app.click(if (download) "Download" else "Stream Episodes")
            assertTrue(app.texts().toString(), app.waitForText("Night Route"))
            app.click("Night Route")
            val (route, args) = app.top()
            assertEquals("streamsBottomSheet", route)
            assertEquals(listOf("6204", 1, 2, true, download, "Seoul Signals"), listOf(args.getString("movieBlastId"),
                args.getInt("seasonNumber"), args.getInt("episodeNumber"), args.getBoolean("isTvSeries"),
                args.getBoolean("downloadMode"), URLDecoder.decode(args.getString("contentTitle"), "UTF-8")))
            repeat(2) { app.navController().popBackStack() }
            app.settle()
        }
    }

    /** MovieBox lists episodes 1 to the season's last; an episode opens the streams sheet. */
    @Test
    fun movieBoxEpisodesComeFromTheSeasonInfo() {
        val app = launchAt("torrvilla://tv/0?movieBoxId=9900206", "Stream Episodes")
        app.click("Stream Episodes")
        assertTrue(app.texts().toString(), app.waitForText("5 episodes found"))
        app.click("Episode 3")
        val (route, args) = app.top()
        assertEquals("streamsBottomSheet", route)
        assertEquals(listOf("9900206", 1, 3), listOf(args.getString("movieBoxId"), args.getInt("seasonNumber"), args.getInt("episodeNumber")))
    }

    /** A TMDB-only episode opens the magnet sheet with its season and episode. */
    @Test
    fun tmdbEpisodeOpensTheMagnetSheet() {
        val app = launchAt("torrvilla://tv/1201", "View Episodes")
        app.click("View Episodes")
        assertTrue(app.texts().toString(), app.waitForText("Salt and Iron"))
        app.click("Salt and Iron")
        val (route, args) = app.top()
        assertEquals("magnetBottomSheet", route)
        assertEquals(listOf("Harbor Lights S1E2", 1, 2, true), listOf(args.getString("query"), args.getInt("seasonNumber"),
            args.getInt("episodeNumber"), args.getBoolean("isTvSeries")))
    }

    /** A show name with an ampersand reaches the magnet sheet's query whole. */
    @Test
    fun anAmpersandInTheNameStaysInTheQuery() {
        val app = launchAt("torrvilla://tv/1201", "View Episodes")
        app.navController().navigate("tvEpisodesBottomSheet?tvShowId=1201&seasonNumber=1&contentTitle=${Uri.encode("Law & Order")}")
        assertTrue(app.texts().toString(), app.waitForText("Salt and Iron"))
        app.click("Salt and Iron")
        val (route, args) = app.top()
        assertEquals("magnetBottomSheet", route)
        assertEquals("Law & Order S1E2", args.getString("query"))
    }
}
