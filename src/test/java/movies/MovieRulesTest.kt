/*
 * Checks rules that need no screen: the three paging sources are loaded directly against the stub
 * server, and the showcase view model is built by hand. page issues an Append load of 10 and casts
 * the result to a Page, so an error result fails the cast. The DataStore outlives each test's app,
 * so the tooltip flag is removed after each test and again at the start of the test that reads it.
 */
package movies

import android.app.Application
import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.paging.PagingSource
import app.config.ConfigUseCase
import app.stream.MovieBlastRepository
import app.stream.MovieBoxPagingSource
import app.stream.MovieBoxSource
import app.stream.MoviePagingSource
import app.stream.MoviePagingSource2
import app.stream.TmdbRepository
import app.version.AppVersionStore
import app.version.appVersionDataStore
import com.welrevex.core.data.model.movie.MovieTypes
import com.welrevex.torrvilla.ui.showcase.ShowCaseScreenViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The paging keys of the three "view all" sources and the streaming tooltip flag. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class MovieRulesTest {
    private fun <V : Any> PagingSource<Int, V>.page(key: Int) = runBlocking {
        load(PagingSource.LoadParams.Append(key, 10, false)) as PagingSource.LoadResult.Page<Int, V>
    }

    @Test
    fun pagingKeysFollowEachSourcesEnd() {
        StubServer.start()
        // Loads the config with argument 12 and throws if it fails, so a config problem stops the
        // test here rather than inside the paging checks.
        runBlocking { ConfigUseCase()(12).getOrThrow() }
        // TMDB: pages until one comes back empty; posters get the image base.
        val tmdb = MoviePagingSource(MovieTypes.TOP_RATED, TmdbRepository("stub-tmdb-key"))
        val first = tmdb.page(1)
        // The first page has no previous key, and its next key is the page number plus one.
        assertEquals(listOf(null, 2), listOf(first.prevKey, first.nextKey))
        assertEquals("https://image.tmdb.org/t/p/w500/p108.png", first.data[0].posterPath)
        assertEquals(listOf(1, 3), tmdb.page(2).let { listOf(it.prevKey, it.nextKey) })
        // The stub's third TMDB page is the empty one.
        assertNull(tmdb.page(3).nextKey)
        // MovieBlast: stops at last_page (12 movies, 6 a page).
        val blast = MoviePagingSource2(MovieTypes.MB_LATEST_MOVIES, MovieBlastRepository())
        // 12 movies at 6 a page make page 2 the last one, so page 1 points to 2 while page 2 has a
        // null next key.
        assertEquals(2, blast.page(1).nextKey)
        assertEquals(listOf(1, null), blast.page(2).let { listOf(it.prevKey, it.nextKey) })
        // MovieBox: a short page still asks for the next; an empty one ends.
        val box = MovieBoxPagingSource("4516404531735022304", MovieBoxSource())
        // Page 2 holds only 2 items but still gets next key 3; only page 3, which comes back
        // empty, returns a null next key.
        assertEquals(listOf(2, 3), box.page(2).let { listOf(it.data.size, it.nextKey) })
        assertNull(box.page(3).nextKey)
    }

    /** The DataStore outlives the test's app: each test starts with the tooltip not yet dismissed. */
    @After
    fun clearTooltipFlag() = runBlocking {
        // Removes only the tooltip key and leaves the rest of the version store alone.
        RuntimeEnvironment.getApplication().appVersionDataStore.edit { it.remove(AppVersionStore.streamingTooltipDismissedKey) }
        // Unit makes the function return nothing, as JUnit requires of an After method.
        Unit
    }

    @Test
    fun dismissedStreamingTooltipStaysDismissed() {
        StubServer.start()
        val app = RuntimeEnvironment.getApplication() as Application
        // Cleared before the checks as well, so the result does not depend on which test ran
        // earlier.
        clearTooltipFlag()
        fun tooltipOf(vm: ShowCaseScreenViewModel): Boolean {
            // The view model reads the DataStore in coroutines; 100 rounds of idling the main
            // looper and sleeping 20 ms, about 2 s in all, give it time to publish its state.
            repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            return vm.state.value.shouldShowStreamingTooltip
        }
        val vm = ShowCaseScreenViewModel(app)
        assertTrue(tooltipOf(vm))
        vm.dismissStreamingTooltip()
        assertFalse(tooltipOf(vm))
        assertTrue(runBlocking { AppVersionStore.isStreamingTooltipDismissed(app) })
        // A new view model on the same application reads the stored flag, so the dismissal
        // outlives the first instance.
        assertFalse(tooltipOf(ShowCaseScreenViewModel(app)))
    }
}
