/*
 * Tests the Search tab's rules on UnifiedSearchViewModel and the TMDB paging sources directly,
 * without clicking. viewModel() launches the app first so its config is loaded, and it keeps the
 * model so tearDown can cancel it. until polls in real time, and searched reads the query part of
 * each MovieBlast request after a log index. The paging test sets SearchStub.down to make TMDB
 * fail, and tearDown clears it.
 */
package search

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import app.search.TvShowSearchPagingSource
import app.stream.TmdbRepository
import app.stream.TmdbRequestFactory
import com.welrevex.torrvilla.ui.search.UnifiedSearchViewModel
import details.requests
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.MovieCatalog
import stubs.SearchStub
import stubs.StubServer
import stubs.TmdbMovieStub
import stubs.TvCatalog
import tv.launchAt

/** The rules the Search tab rests on: debounce and blank queries, the merged anime results, TMDB's paging. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class SearchRulesTest {
    /**
     * Stays null in tests that build no model.
     */
    private var vm: UnifiedSearchViewModel? = null

    @After
    fun tearDown() {
        // Cancelling the scope stops the model's coroutines, so its pending searches end with this
        // test.
        vm?.viewModelScope?.cancel()
        // Later tests would otherwise see TMDB still failing.
        SearchStub.down = false
    }

    /** The search view model, once the app has loaded its config (MovieBlast's token, TMDB's key). */
    private fun viewModel(): UnifiedSearchViewModel {
        launchAt(null, "Search")
        return UnifiedSearchViewModel(RuntimeEnvironment.getApplication()).also { vm = it }
    }

    private fun until(what: String, done: () -> Boolean) {
        // Polls every 100 ms for up to 20 s, then throws with the description.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            Thread.sleep(100)
        }
    }

    /** The MovieBlast queries asked for since [from]. */
    private fun searched(from: Int) = requests(from).filter { "/api/search/" in it }.map { it.substringAfter("/api/search/").substringBefore('/') }

    @Test
    fun onlyAQueryThatStaysIsSearchedAndABlankOneSearchesNothing() {
        val vm = viewModel()
        // Only requests made after this index count.
        val from = requests().size
        vm.onQueryChange("l")
        vm.onQueryChange("le")
        // Three changes in quick succession should give one search, for the last query.
        vm.onQueryChange("leaf")
        until("a search") { searched(from).isNotEmpty() }
        // The extra second lets any late search for "l" or "le" reach the log, so a list of just
        // "leaf" proves they were dropped.
        Thread.sleep(1_000)
        assertEquals(listOf("leaf"), searched(from))
        vm.onQueryChange("iron")
        // A blank query right after "iron" clears loading at once. After 1.5 s "iron" has still
        // not been searched.
        vm.onQueryChange("")
        assertFalse(vm.isLoading.value)
        Thread.sleep(1_500)
        assertEquals(listOf("leaf"), searched(from))
    }

    /** GarneTix's results come first, then AnimeWorld's; each source's new answer replaces its last one. */
    @Test
    fun animeResultsMergeGarneTixThenAnimeWorld() {
        val vm = viewModel()
        vm.onQueryChange("leaf")
        // Four means two results from each source, as the next assertion's order shows.
        until("both sources' results") { vm.animeResults.value.size == 4 }
        assertEquals(listOf("garnetix", "garnetix", "animeworld", "animeworld"), vm.animeResults.value.map { it.source })
        // GarneTix has no "Crayon" title: its empty answer drops its "leaf" results.
        vm.onQueryChange("crayon")
        until("crayon's results") { vm.animeResults.value.any { "Crayon" in it.title.orEmpty() } }
        // until returns on AnimeWorld's Crayon title alone; the extra wait lets GarneTix's empty
        // answer arrive and remove its leaf results.
        Thread.sleep(1_000)
        assertEquals(listOf("animeworld", "animeworld"), vm.animeResults.value.map { it.source })
    }

    /** Pages go 1, 2, ... with their neighbours as keys, until the first empty page; a failing TMDB is an error, not an end. */
    @Test
    fun tmdbSearchPagesUntilTheFirstEmptyPage() = runBlocking {
        StubServer.start()
        val repository = TmdbRepository(TmdbMovieStub.API_KEY)
        // The expected totals are the catalog entries whose title (name, for shows) contains "e"
        // in any case.
        val movies = MovieCatalog.all().count { it["title"].asString.contains("e", true) }
        val shows = TvCatalog.all().count { it["name"].asString.contains("e", true) }
        // The factory is invoked to get its paging source, so both sources run through the same
        // loop.
        for ((source, total) in listOf(TmdbRequestFactory(repository, "e")() to movies, TvShowSearchPagingSource(repository, "e") to shows)) {
            // A refresh with a null key loads page 1.
            var page = source.load(LoadParams.Refresh(null, 20, false)) as LoadResult.Page<Int, *>
            val items = page.data.toMutableList()
            assertEquals(null to 2, page.prevKey to page.nextKey)
            while (page.nextKey != null) {
                val key = page.nextKey!!
                page = source.load(LoadParams.Append(key, 20, false)) as LoadResult.Page<Int, *>
                items.addAll(page.data)
                // Page n reports n − 1 as its previous key, e.g. loading key 3 gives prevKey 2.
                assertEquals(key - 1, page.prevKey)
            }
            // The loop stops at the first page without a next key, and that page must be empty.
            assertTrue(page.data.isEmpty())
            // distinct() counts each item once, so the pages together must cover every match.
            assertEquals(total, items.distinct().size)
        }
        SearchStub.down = true
        // A failing server must give LoadResult.Error, not an empty page that would read as the
        // end of the results.
        assertTrue(TvShowSearchPagingSource(repository, "e").load(LoadParams.Refresh(null, 20, false)) is LoadResult.Error)
        assertTrue(TmdbRequestFactory(repository, "e")().load(LoadParams.Refresh(null, 20, false)) is LoadResult.Error)
    }
}
