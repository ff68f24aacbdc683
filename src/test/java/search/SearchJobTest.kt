package search

import details.waitForText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tv.launchAt

/** Job 22: the Search tab lists each source's matches by tab, shows its empty state, and a result opens its details. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class SearchJobTest {
    @Test
    fun typingListsEachSourceAndAResultOpensItsDetails() {
        val app = launchAt(null, "Search")
        app.click("Search")
        app.type("Search movies", "zzqx")
        assertTrue(app.texts().toString(), app.waitForText("No movies found"))
        app.type("Search movies", "or")
        // MovieBlast and MovieBox, then cinemeta, then TMDB's pages: one "Quiet Orbit" in each section.
        assertTrue(app.texts().toString(), app.waitForText("More Movies"))
        assertTrue(app.texts().toString(), app.texts().contains("Streamable Movies") && app.texts().count { it == "Quiet Orbit | poster" } >= 3)
        app.click("TV Shows")
        assertTrue(app.texts().toString(), app.waitForText("Streamable Series") && app.waitForText("The Quiet Orbit | poster"))
        app.click("Anime")
        assertTrue(app.texts().toString(), app.waitForText("Orb Warriors Next"))
        app.click("Orb Warriors Next")
        assertTrue(app.texts().toString(), app.waitForText("Overview") && "Search movies, TV shows and anime" !in app.texts())
    }
}
