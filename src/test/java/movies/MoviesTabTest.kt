/*
 * Drives the Movies tab on Home against stubbed sources whose down flags make their endpoints
 * fail. Rows are found by scrolling the tab's vertical list through its semantics actions and
 * collecting every text seen, since a lazy list composes only what is on screen. A click inside a
 * row searches the semantics tree starting at that row's title, so a poster shown in two rows is
 * clicked in the intended one. The After resets all four stubs, so a failed test leaves no source
 * down for the next.
 */
package movies

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.analytics.ScreenTracker
import more.await
import more.launchHome
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.AppDriver
import stubs.IndiaStreamsStub
import stubs.MovieBlastMovieStub
import stubs.MovieBoxMovieStub
import stubs.StubServer
import stubs.TmdbMovieStub

/** Jobs 3 and 6: the Movies tab from the start, its "view all" pages, and its failure paths. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class MoviesTabTest {
    @After
    fun up() = setDown(false)

    private fun setDown(down: Boolean) {
        TmdbMovieStub.down = down
        IndiaStreamsStub.down = down
        MovieBlastMovieStub.down = down
        MovieBoxMovieStub.down = down
    }

    private fun openTab(): AppDriver = launchHome().apply {
        // Whether the changelog dialog shows depends on earlier launches in this JVM, so it is
        // closed only when present.
        if (texts().any { "What's new" in it }) click("OK")
    }

    /** Every text met while scrolling the tab to its end. */
    private fun AppDriver.rowsToEnd(): Set<String> {
        // Starts with the texts already visible, because the loop adds texts only after each
        // scroll.
        val seen = texts().toMutableSet()
        do {
            val before = texts()
            // The last node with both a scroll action and a vertical range is taken as the tab's
            // list; each step scrolls it 600 pixels down.
            nodes().last { it.config.getOrNull(SemanticsActions.ScrollBy) != null &&
                it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }.config[SemanticsActions.ScrollBy].action?.invoke(0f, 600f)
            settle(quietMs = 500)
            seen += texts()
        } while (texts() != before)
        return seen
    }

    /** Clicks the first node showing [text] after the title of [row]. */
    private fun AppDriver.clickIn(row: String, text: String) {
        scrollTo(row)
        val nodes = nodes()
        // Matches a node whose whole text list is the row title alone, so a poster whose text
        // contains the same words is not taken for the title.
        val title = nodes.indexOfFirst { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf(row) }
        // drop keeps the nodes from the title onward, and first picks the earliest clickable one
        // carrying the text. If no title matched, indexOfFirst gives -1 and drop throws.
        nodes.drop(title).first { it.config.getOrNull(SemanticsActions.OnClick) != null &&
            it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }
            .config[SemanticsActions.OnClick].action?.invoke()
        settle()
    }

    @Test
    fun tabShowsEverySourceRowAndAPosterOpensDetails() {
        val app = openTab().await("Trending Now")
        // A MovieBlast poster opens details with its MovieBlast id.
        app.clickIn("Latest Movies", "Velvet Static")
        // The tracked screen name carries the source and the id, here MovieBlast's 5110 rather
        // than a TMDB id.
        assertEquals("movie_details_movieblast_5110", ScreenTracker.currentScreen)
        app.back()
        val rows = app.rowsToEnd()
        // MovieBox, MovieBlast, TMDB and IndiaStreams rows.
        for (row in listOf("Trending Now", "Latest Movies", "Bollywood", "Hollywood", "Top rated", "Now playing", "Popular",
            "Netflix popular", "Hotstar zee sonyliv")) assertTrue("$row in $rows", row in rows)
    }

    @Test
    fun viewAllPagesATmdbList() {
        val app = openTab().await("Trending Now")
        // Clears the stub server's request log, so the check below sees only requests made after
        // the View All page opens.
        StubServer.start().log.clear()
        app.clickIn("Top rated", "View All")
        assertEquals("view_all_movies_TOP_RATED", ScreenTracker.currentScreen)
        // Page 1 (6 movies) fills less than the screen, so the grid asks for page 2.
        app.await("Tiger of Ranakpur")
        assertTrue(app.texts().toString(), app.texts().any { it.startsWith("Paper Lanterns") })
        val log = StubServer.start().log
        // Each log entry starts with the host and then the path; a top_rated request with page=2
        // shows the grid loaded a second page on its own.
        assertTrue(log.any { it.startsWith("api.themoviedb.org /3/movie/top_rated?") && "page=2" in it })
        app.click("Tiger of Ranakpur")
        assertEquals("movie_details_107", ScreenTracker.currentScreen)
    }

    @Test
    fun aFailingSourceLeavesTheOthersShown() {
        TmdbMovieStub.down = true
        val rows = openTab().await("Trending Now").rowsToEnd()
        assertTrue(rows.toString(), "Hollywood" in rows && "Netflix popular" in rows)
        // With TMDB down, its rows simply vanish and no error screen shows, because the other
        // sources still return data.
        assertFalse(rows.toString(), "Top rated" in rows || "Now playing" in rows || "Something went wrong" in rows)
    }

    @Test
    fun allSourcesFailingShowsTheErrorAndRetryReloads() {
        setDown(true)
        val app = openTab().await("Something went wrong")
        assertTrue(app.texts().toString(), "Retry" in app.texts())
        // Bringing the stubs back before Retry lets the reload succeed, so the rows replace the
        // error.
        setDown(false)
        app.click("Retry")
        app.await("Trending Now")
        assertFalse("Something went wrong" in app.texts())
    }
}
