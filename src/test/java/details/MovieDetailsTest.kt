package details

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import player.navController
import start.AppDriver
import java.util.TimeZone

/** Job 9: movie details from the start, and the order of its sources. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class MovieDetailsTest {
    @Before
    @After
    fun clear() = clearPlayers()

    @Test
    fun posterOpensDetailsWithCastAndRelated() {
        val app = startAt(null, "Latest Movies")
        app.clickAfter("Latest Movies", "The Glass Harbor")
        assertTrue(app.texts().toString(), app.waitForText("Kaveri Nights | poster"))
        val texts = app.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("The Glass Harbor", "Cast", "Priya Raman", "Related Movies")))
    }

    /** MovieBox first, then MovieBlast, then cinemeta by imdb id, then TMDB; a failed source falls back to TMDB. */
    @Test
    fun sourcesAreTriedInOrder() {
        var mark = requests().size
        val app = AppDriver.launch("torrvilla://movie/101?imdbId=tt9100103&movieBlastId=5104&movieBoxId=8800102")
        assertTrue(app.waitForText("Iron Meridian", exact = true))
        assertTrue(requests(mark).any { it.endsWith("/subject-api/get?subjectId=8800102") })
        assertFalse(requests(mark).toString(), requests(mark).any { "/api/media/detail/" in it || "cinemeta" in it })

        fun open(args: String, title: String) {
            mark = requests().size
            app.navController().navigate("movieDetails?$args")
            assertTrue(app.texts().toString(), app.waitForText(title, exact = true))
        }
        open("movieId=104&imdbId=tt9100103&movieBlastId=5104&movieBoxId=", "Quiet Orbit")
        assertFalse(requests(mark).any { "cinemeta" in it || "/3/movie/104?" in it })

        open("movieId=0&imdbId=tt9100103&movieBlastId=&movieBoxId=", "Monsoon Letters")
        assertTrue(requests(mark).any { "cinemeta" in it })

        // An unknown MovieBox subject: its detail fails and TMDB's details of movieId are shown.
        open("movieId=106&imdbId=&movieBlastId=&movieBoxId=123", "Last Train to Kestrel")
        assertEquals(1, requests(mark).count { it.startsWith("api.themoviedb.org /3/movie/106?") })
    }

    /** A release at midnight UTC (cinemeta) shows its own day in a zone west of UTC. */
    @Test
    fun releaseDayIsKeptWestOfUtc() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"))
        try {
            val app = AppDriver.launch("torrvilla://movie/0?imdbId=tt9100103&movieBlastId=&movieBoxId=")
            assertTrue(app.texts().toString(), app.waitForText("2025-06-13", exact = true))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
