package details

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.AppDriver

/** Job 9: movie details from the start, and the order of its sources. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class MovieDetailsTest {
    @Test
    fun posterOpensDetailsWithCastAndRelated() {
        val app = startAt()
        app.click("Iron Meridian")
        assertTrue(app.texts().toString(), app.waitForText("Tiger of Ranakpur | poster"))
        val texts = app.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Iron Meridian", "Cast", "Arjun Sethi", "Related Movies")))
    }

    /** MovieBox first, then MovieBlast, then cinemeta by imdb id, then TMDB; a failed source falls back to TMDB. */
    @Test
    fun sourcesAreTriedInOrder() {
        var mark = requests().size
        var app = AppDriver.launch("torrvilla://movie/101?imdbId=tt9100103&movieBlastId=5104&movieBoxId=8800102")
        assertTrue(app.waitForText("Iron Meridian"))
        assertTrue(requests(mark).any { it.endsWith("/subject-api/get?subjectId=8800102") })
        assertFalse(requests(mark).toString(), requests(mark).any { "/api/media/detail/" in it || "cinemeta" in it })

        app.close()
        mark = requests().size
        app = AppDriver.launch("torrvilla://movie/104?imdbId=tt9100103&movieBlastId=5104&movieBoxId=")
        assertTrue(app.waitForText("Quiet Orbit"))
        assertFalse(requests(mark).any { "cinemeta" in it || "/3/movie/104?" in it })

        app.close()
        app = AppDriver.launch("torrvilla://movie/0?imdbId=tt9100103&movieBlastId=&movieBoxId=")
        assertTrue(app.waitForText("Monsoon Letters"))

        // An unknown MovieBox subject: its detail fails and TMDB's details of movieId are shown.
        app.close()
        mark = requests().size
        app = AppDriver.launch("torrvilla://movie/106?imdbId=&movieBlastId=&movieBoxId=123")
        assertTrue(app.waitForText("Last Train to Kestrel"))
        assertEquals(1, requests(mark).count { it.startsWith("api.themoviedb.org /3/movie/106?") })
    }
}
