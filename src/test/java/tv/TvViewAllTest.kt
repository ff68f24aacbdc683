/*
 * Opens the TV tab's Popular row and checks that "View All" pages through TMDB's popular TV list,
 * and that Retry recovers after a failed first page. up runs after each test, so a stub set down
 * in one test does not fail the next.
 */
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
import start.AppDriver
import stubs.StubServer
import stubs.TmdbTvStub

/** Job 7: "View all" pages through a TMDB TV list. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class TvViewAllTest {
    @After
    fun up() {
        TmdbTvStub.down = false
    }

    private fun openPopularRow(): AppDriver = openTvTab().apply { scrollTo("View All") }

    /** Both pages of four, most popular first; paging stops at the first empty page. */
    @Test
    fun viewAllPagesThroughTheList() {
        val app = openPopularRow()
        // The log is counted after the row has opened, so only the requests made by View All are
        // checked.
        val from = StubServer.start().log.size
        app.click("View All")
        assertTrue(app.texts().toString(), app.waitForText("Valley of Kites"))
        // Eight titles in popularity order, that is two pages of four.
        assertEquals(
            listOf("Harbor Lights", "The Quiet Orbit", "Circuit Breakers", "Seoul Signals", "Monsoon House",
                "Kitchen Kingdom", "Chennai Nights", "Valley of Kites"),
            app.texts().filter { it.endsWith(" | poster") }.map { it.removeSuffix(" | poster") },
        )
        // Takes each popular-list request's page number from its query string.
        val pages = requests(from).filter { "/3/tv/popular" in it }.map { it.substringAfter("page=").substringBefore('&') }
        // Page 3 is requested and comes back empty, and that ends the paging, so no page 4
        // follows.
        assertEquals(listOf("1", "2", "3"), pages)
    }

    /** Retry after a failed first page asks the Pager for a new source. */
    @Test
    fun retryAfterAFailedFirstPageLoadsTheList() {
        val app = openPopularRow()
        // The stub goes down only after the tab has loaded, so only the View All list fails.
        TmdbTvStub.down = true
        app.click("View All")
        assertTrue(app.texts().toString(), app.waitForText("Retry"))
        // The stub must be back up before Retry, or the new source would fail again.
        up()
        app.click("Retry")
        assertTrue(app.texts().toString(), app.waitForText("Seoul Signals"))
    }
}
