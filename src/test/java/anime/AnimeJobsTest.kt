/*
 * Drives the anime screens end to end in Robolectric, reading on-screen text and semantics nodes
 * through AppDriver and checking the fetched pages through StubServer's request log. The helpers
 * poll the screen until a condition holds, scroll the first vertically scrollable node, and click
 * the node that sits level with a row's label. Tests that check requests first take a mark from
 * the log's current size, then act, then inspect only the entries after that mark. The row tests
 * start from home(), which dismisses the "What's new" dialog and opens the Anime tab.
 */
package anime

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.analytics.ScreenTracker
import com.welrevex.core.data.db.entity.PlaybackProgressEntity
import com.welrevex.torrvilla.MyApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.AppDriver
import stubs.StubServer
import kotlin.math.abs

/** The anime jobs from the start, against the anime stand-ins (stubs/data/anime/catalogue.json). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class AnimeJobsTest {
    /**
     * The five row titles the Anime tab must show; home() treats any one of them, shown as a whole
     * text, as the tab having loaded.
     */
    private val rows = listOf("Top Rated", "Hindi Dubbed", "Dragon Ball", "Shinchan", "Naruto")

    /**
     * The log is copied with toList before dropping, so the caller gets a snapshot of the entries
     * after the first from, not a live view.
     */
    private fun requests(from: Int) = StubServer.start().log.toList().drop(from)

    /**
     * Matches a substring of any text, so "Rainy Sunday" also matches a merged row text such as "2
     * | Rainy Sunday | Continue Watching | Play episode".
     */
    private fun AppDriver.await(text: String) = await { texts -> texts.any { text in it } }

    /**
     * The condition is tested before each settle, so a condition that already holds returns at
     * once. After 30 s of wall time the helper returns false instead of throwing, which is why
     * callers wrap it in assertTrue.
     */
    private fun AppDriver.await(done: (List<String>) -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            if (done(texts())) return true
            settle(maxMs = 2_000, quietMs = 500)
        }
        return false
    }

    /**
     * A node's words are its Text entries followed by its ContentDescription entries; a node with
     * neither gives an empty list.
     */
    private fun AppDriver.words(node: SemanticsNode) =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            (node.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())

    /** Scrolls the screen's vertical list by [px]. */
    private fun AppDriver.scroll(px: Float) {
        // The first node with a vertical scroll range is taken as the screen's list, and ScrollBy
        // is called with dx 0 and dy px; first() throws if nothing on screen scrolls vertically.
        nodes().first { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }
            .config[SemanticsActions.ScrollBy].action?.invoke(0f, px)
        settle(quietMs = 500)
    }

    /** Clicks the node showing [text] on the same line as the one showing [label] (a row's "More"). */
    private fun AppDriver.clickBeside(label: String, text: String) {
        // The label's node fixes the row's vertical centre; first() throws if the label is not on
        // screen.
        val y = nodes().first { label in words(it) }.boundsInRoot.center.y
        // Of the clickable nodes showing text, the one whose centre is vertically nearest the
        // label's wins. For example, with the label centred at y 400 and "More" buttons at 390 and
        // 900, the distances are 10 and 500, so the button at 390 is clicked.
        nodes().filter { text in words(it) && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .minBy { abs(it.boundsInRoot.center.y - y) }.config[SemanticsActions.OnClick].action?.invoke()
        settle()
    }

    /**
     * The dialog only appears on a fresh install's first start, so it is closed only when shown;
     * after a row title appears, a further 2 s wait runs before the test reads the screen.
     */
    private fun home(): AppDriver = AppDriver.launch().apply {
        if (texts().any { "What's new" in it }) click("OK")
        click("Anime")
        await { texts -> texts.any { it in rows } }
        waitFor(2_000)
    }

    @Test
    fun animeTabShowsTheFiveRows() {
        val app = home()
        val seen = mutableSetOf<String>()
        // Texts are gathered six times, with a 700 px scroll between reads, because the lazy list
        // only composes rows once they scroll into view.
        repeat(6) {
            seen += app.texts()
            app.scroll(700f)
        }
        assertTrue(seen.toString(), seen.containsAll(rows))
        // GarneTix's popular list, AnimeWorld's Naruto franchise page 1.
        assertTrue(seen.containsAll(listOf("Leaf Village Tempest | poster", "Crayon Kid: The Movie | poster")))
    }

    @Test
    fun viewAllPagesThroughHindiDubbed() {
        val app = home()
        // The check comes before each scroll, so no scroll happens once "Hindi Dubbed" is visible;
        // at most six scrolls of 500 px are made.
        repeat(6) { if (app.texts().none { it == "Hindi Dubbed" }) app.scroll(500f) }
        val mark = StubServer.start().log.size
        app.clickBeside("Hindi Dubbed", "More")
        assertTrue(app.await("Hindi Dubbed Anime"))
        app.scroll(2000f)
        // Page 2 holds the fifth Hindi title; page 3 is empty and ends the list.
        assertTrue(app.await("Leaf Village Ninja"))
        // Keeps the Hindi category page requests and takes the text between "page/" and the next
        // slash, so a request for page/2/ gives "2". distinct() lets a page be fetched more than
        // once but still requires pages 1, 2 and 3 in that first-seen order.
        val pages = requests(mark).filter { "category/language/hindi/page/" in it }.map { it.substringAfter("page/").substringBefore('/') }
        assertEquals(listOf("1", "2", "3"), pages.distinct())
    }

    @Test
    fun detailsShowSeasonsEpisodesAndTheResumedEpisode() {
        // Saves progress for season 2, episode 1 of Seven Orbs Saga before launch, so the later
        // link that names no season has a last-watched season to resume.
        val progress = (RuntimeEnvironment.getApplication() as MyApplication).playbackProgressRepository.dao
        runBlocking { progress.insertOrUpdate(PlaybackProgressEntity(contentId = "anime:seven-orbs-saga:S2E1", contentType = "ANIME_EPISODE",
            title = "Seven Orbs Saga", seasonNumber = 2, episodeNumber = 1, positionMs = 5_000, durationMs = 60_000, lastWatchedAt = 1)) }
        // The link names season 2, episode 2, so that episode's row should carry the resume
        // marker.
        val app = AppDriver.launch("torrvilla://anime/crayon-kid-adventures?hrefId=crayon-kid-adventures&source=animeworld&season=2&episode=2")
        if (app.texts().any { "What's new" in it }) app.click("OK")
        // The link's season is loaded and its episode marked on the Episodes tab.
        assertTrue(app.await("Rainy Sunday"))
        assertTrue(app.texts().toString(), app.texts().contains("2 | Rainy Sunday | Continue Watching | Play episode"))
        assertTrue(app.texts().containsAll(listOf("Season 1", "Season 2", "Episodes (2)")))
        val mark = StubServer.start().log.size
        // Picking Season 1 must fetch that season through admin-ajax, with season=1 and the page's
        // post id 1050.
        app.click("Season 1")
        assertTrue(app.await("Dog Walk Disaster"))
        assertTrue(requests(mark).any { it.endsWith("admin-ajax.php?action=action_select_season&season=1&post=1050") })

        // Without a season in the link, the last watched one (the player's saved progress) is loaded.
        val before = StubServer.start().log.size
        // The second link is delivered to the running activity through newIntent rather than
        // through a fresh launch.
        app.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("torrvilla://anime/seven-orbs-saga?hrefId=seven-orbs-saga&source=animeworld")))
        // A request with season=2 for post 1030 shows that the saved progress, not the link, chose
        // the season.
        assertTrue(app.await { requests(before).any { it.endsWith("action_select_season&season=2&post=1030") } })
        // The old screen's tabs stay on screen while the navigation's fade runs.
        assertTrue(app.await { texts -> texts.none { "Crayon Kid" in it } })
        app.click("Episodes")
        assertTrue(app.texts().toString(), app.await("Stranger Sky"))
    }

    @Test
    fun episodeOpensItsStreamsAndAStreamOpensThePlayer() {
        // The source is hianime, so episodes and streams come from the HiAnime ajax endpoints
        // checked below.
        val app = AppDriver.launch("torrvilla://anime/101?hrefId=starlight-academy-101&source=hianime")
        if (app.texts().any { "What's new" in it }) app.click("OK")
        assertTrue(app.await("Overview"))
        app.click("Episodes")
        assertTrue(app.await("Keepers of the Dome"))
        val mark = StubServer.start().log.size
        app.click("Keepers of the Dome")
        assertTrue(app.await("3 streams found"))
        // HD-1's sub and dub from the MegaCloud embeds, HD-2's direct link.
        assertTrue(app.texts().containsAll(listOf(
            "HD-1 sub | HLS Stream | https://media.stubs.test/hls/clip.m3u8 | Play stream",
            "HD-1 dub | HLS Stream | https://media.stubs.test/clip.mp4 | Play stream",
            "HD-2 sub | HLS Stream | https://media.stubs.test/clip.mp4 | Play stream",
        )))
        // Choosing the episode must ask for its servers by episode id 101002.
        assertTrue(requests(mark).any { it.startsWith("hianime.to /ajax/v2/episode/servers?episodeId=101002") })
        // Each MegaCloud embed is resolved through getSources; the log entry starts with the
        // embed's id.
        assertTrue(requests(mark).any { it.startsWith("megacloud.tv /embed-2/ajax/e-1/getSources?id=mcld1010021") })
        app.click("HD-1 sub")
        // ScreenTracker.currentScreen is read right after the click, so the player's screen must
        // already be recorded by then.
        assertEquals("streaming_player", ScreenTracker.currentScreen)
    }
}
