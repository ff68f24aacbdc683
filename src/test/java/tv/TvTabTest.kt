package tv

import details.requests
import details.waitForText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.MovieBlastMovieStub
import stubs.MovieBoxSeriesStub
import stubs.StubServer
import stubs.TmdbTvStub

/** Job 4: the TV tab's rows from MovieBox, MovieBlast and TMDB, and its error state. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class TvTabTest {
    @After
    fun up() {
        TmdbTvStub.down = false
        MovieBoxSeriesStub.down = false
        MovieBlastMovieStub.down = false
    }

    @Test
    fun tvTabShowsTheRowsOfEachSource() {
        val app = openTvTab()
        // MovieBox: top series in the carousel, Tamil and Telugu shows (titles without "[Tamil]").
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Harbor Lights | poster", "Chennai Nights | poster")))
        app.scrollTo("Recommended Series")
        assertTrue(app.texts().toString(), app.texts().contains("Seoul Signals | poster"))
        app.scrollTo("View All")
        assertTrue(app.texts().toString(), app.texts().contains("Popular"))
    }

    /** A failing TMDB is asked once per load (no reload storm), the tab shows its error, and Retry loads. */
    @Test
    fun failuresShowTheErrorOnceAndRetryLoads() {
        TmdbTvStub.down = true
        MovieBoxSeriesStub.down = true
        MovieBlastMovieStub.down = true
        val from = StubServer.start().log.size
        val app = launchAt(null, "Movies")
        app.click("TV")
        assertTrue(app.texts().toString(), app.waitForText("Retry"))
        app.waitFor(2_000)
        assertEquals(1, requests(from).count { "/3/trending/tv/day" in it })
        up()
        app.click("Retry")
        assertTrue(app.texts().toString(), app.waitForText("South Indian"))
    }
}
