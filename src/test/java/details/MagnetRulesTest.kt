/*
 * Tests MagnetBottomSheetViewModel directly: how it orders search results, which sources an
 * episode search queries, and where a magnet link goes when no download app is configured. Each
 * view model is built from a SavedStateHandle of route arguments, and until() advances the main
 * looper in 50 ms steps while the work runs. Request checks read StubServer's log after a mark.
 * Intent checks use deviceApps and startedIntent from the shared details helpers.
 */
package details

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.welrevex.core.data.model.common.SearchResult
import com.welrevex.torrvilla.ui.magnetbottomsheet.MagnetBottomSheetViewModel
import kotlinx.coroutines.flow.update
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer
import java.time.Duration

/**
 * The magnet sheet's rules: its order, an episode's search, and where a magnet goes without a
 * configured app. (The UI tests' configuration: one Robolectric sandbox, so one stand-in server.)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class MagnetRulesTest {
    /**
     * Makes sure StubServer is running before the view model is created, so its first requests
     * have somewhere to go.
     */
    private fun viewModel(vararg args: Pair<String, Any>): MagnetBottomSheetViewModel {
        StubServer.start()
        return MagnetBottomSheetViewModel(RuntimeEnvironment.getApplication(), SavedStateHandle(mapOf(*args)))
    }

    /**
     * Returns silently when time runs out; each caller asserts on the state afterwards.
     */
    private fun until(ms: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * The title is "seeds/leeches" and the magnet's hash is the seed text, so sorted titles reveal
     * the order; the last flag marks a proven result.
     */
    private fun result(seeds: String, leeches: String, proven: Boolean = false) =
        SearchResult("$seeds/$leeches", "magnet:?xt=urn:btih:$seeds", seeds, leeches, "", "", "site", proven)

    @Test
    fun provenFirstThenBySeedsAndLeechers() {
        val sorted = viewModel().sortResults(
            listOf(result("100", ""), result("90", "40"), result("5", "", proven = true), result("?", "300"), result("-50", "")))
        // 90/40 scores 124 > 100 seeds' 120 > 300 leechers' 120 (stable: input order) > a negative count's 0.
        assertEquals(listOf("5/", "90/40", "100/", "?/300", "-50/"), sorted.map { it.title })
    }

    @Test
    fun anEpisodeIsSearchedOnMediaFusionAndTorrentio() {
        val mark = StubServer.start().log.size
        val vm = viewModel("imdbId" to "tt9201201", "query" to "Show", "isTvSeries" to true, "seasonNumber" to 1, "episodeNumber" to 2)
        // Waits for five results in all from MediaFusion and Torrentio.
        until { vm.state.value.magnetList.size == 5 }
        val list = vm.state.value.magnetList
        assertTrue(list.toString(), list.all { "Harbor Lights S01E02" in it.title })
        assertEquals(setOf("Torrent.io Plugin", "MediaFusion 1080p", "MediaFusion 2160p"), list.map { it.webSiteName }.toSet())
        val asked = StubServer.start().log.drop(mark)
        assertTrue(asked.toString(), asked.containsAll(listOf(
            "torrentio.stubs.test /series/tt9201201:1:2.json", "mediafusion.stubs.test /series/tt9201201:1:2.json")))
    }

    /** With no download app configured a magnet goes to any app that views it, else the no-client dialog. */
    @Test
    fun withoutAConfiguredAppAMagnetIsViewedOrTheDialogShows() {
        val vm = viewModel()
        // Waits until the view model has loaded its client URL, then blanks downloadClientPackage
        // so that no download app is configured.
        until { vm.state.value.torrentClientUrl.isNotEmpty() }
        vm.state.update { it.copy(downloadClientPackage = "") }
        deviceApps(downloader = false)
        // Only a browser for https is installed, so nothing views a magnet: no activity starts and
        // noClientFound is set.
        vm.onTorrentLinkClicked("magnet:?xt=urn:btih:abc")
        assertNull(startedIntent())
        assertTrue(vm.state.value.noClientFound)

        // The dialog flag is acknowledged before the second try, so the false value at the end
        // comes from the new attempt.
        vm.noClientDisplayed()
        deviceApps(downloader = true)
        vm.onTorrentLinkClicked("magnet:?xt=urn:btih:abc")
        val sent = startedIntent()!!
        assertEquals(Intent.ACTION_VIEW, sent.action)
        // A null package means the intent was implicit, left to whichever installed app views
        // magnets.
        assertNull(sent.`package`)
        assertEquals(false, vm.state.value.noClientFound)
    }
}
