package tv

import details.requests
import details.waitForText
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer

/** Job 10: TV details with seasons, networks and cast; the season chosen on opening. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class TvDetailsTest {
    /** Without history the first regular season (not Specials) is selected; the cast is the show's TV credits. */
    @Test
    fun detailsShowSeasonsNetworksAndTheShowsCast() {
        val from = StubServer.start().log.size
        val app = launchAt("torrvilla://tv/1201", "Season 1 (5 episodes)")
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Specials | 1 episodes", "Season 2 | 4 episodes", "Netflix", "52 min/episode")))
        assertTrue(app.texts().toString(), app.waitForText("Cast"))
        assertTrue(requests(from).any { "/3/tv/1201/credits" in it })
        assertFalse(requests(from).any { "/3/movie/1201" in it })
        app.click("View Episodes")
        assertTrue(app.texts().toString(), app.waitForText("The Last Ferry"))
    }

    /** The season in the link wins; without one, the season last watched is selected and its episode marked. */
    @Test
    fun theLinkSeasonThenTheSeasonLastWatchedIsSelected() {
        watched("tmdb:1201:S1E4", 1, 4, 1_000)
        watched("tmdb:1201:S2E3", 2, 3, 2_000)
        launchAt("torrvilla://tv/1201?season=1", "Season 1 (5 episodes)")
        val app = launchAt("torrvilla://tv/1201", "Season 2 (4 episodes)")
        app.click("View Episodes")
        assertTrue(app.texts().toString(), app.waitForText("Season 2 Episodes"))
        assertTrue(app.texts().toString(), app.waitForText("Drift"))
        assertTrue(app.texts().toString(), app.texts().any { "Drift" in it && "Continue Watching" in it })
    }
}
