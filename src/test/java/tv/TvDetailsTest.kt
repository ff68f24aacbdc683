package tv

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import details.requests
import details.waitForText
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import player.navController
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

    /** The season last watched is selected and its episode marked; a season in the route wins over it. */
    @Test
    fun theSeasonLastWatchedOrTheRoutesSeasonIsSelected() {
        watched("tmdb:1208:S1E3", 1, 3, 1_000)
        watched("tmdb:1208:S2E2", 2, 2, 2_000)
        val app = launchAt("torrvilla://tv/1208", "Season 2 (2 episodes)")
        app.click("View Episodes")
        assertTrue(app.texts().toString(), app.waitForText("Echo"))
        assertTrue(app.texts().toString(), app.texts().any { "Echo" in it && "Continue Watching" in it })
        app.navController().popBackStack()
        app.navController().navigate("tvShowDetails?movieId=1208&seasonNumber=1")
        assertTrue(app.texts().toString(), app.waitForText("Season 1 (4 episodes)"))
    }

    /** Scrolling the body collapses the poster above it. */
    @Test
    fun scrollingTheBodyCollapsesThePoster() {
        val app = launchAt("torrvilla://tv/1201", "Season 1 (5 episodes)")
        fun posterHeight() = app.nodes().first { "Harbor Lights" in (it.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) }.size.height
        val before = posterHeight()
        app.nodes().last { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }.config[SemanticsActions.ScrollBy].action?.invoke(0f, 400f)
        app.settle()
        assertTrue("$before -> ${posterHeight()}", posterHeight() < before)
    }

    @After
    fun forget() = forget("tmdb:1208:S1E3", "tmdb:1208:S2E2")
}
