/*
 * Checks the rules beneath the anime screens by calling the repositories, parsers, paging source
 * and stream view model directly, with no UI. Each case compares results against exact expected
 * values and, where the network path matters, against StubServer's request log read after a mark.
 * runBlocking lets the suspend calls run under JUnit. The view-model case instead idles the main
 * looper in a poll loop until the state stops loading. The cases cover HiAnime and AnimeWorld
 * parsing, MegaCloud extraction, the stream sheet's choice of source, page keys, and token renewal
 * after a 401.
 */
package anime

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingConfig
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.anime.model.AnimeWorldParser
import app.anime.model.EmbeddedStream
import app.anime.model.SeasonInfo
import app.anime.viewall.AnimePagingSource
import app.stream.AnimeRepository
import app.stream.HiAnimeRepository
import app.stream.Repository
import app.stream.StreamExtractor
import app.stream.getVelviDex
import com.welrevex.core.data.model.anime.AnimeTypes
import com.welrevex.core.data.model.anime.HiAnimeDetails.Episode
import com.welrevex.core.data.model.anime.HiAnimeItem
import com.welrevex.core.data.model.anime.VideoStream
import com.welrevex.torrvilla.model.VelviDexState
import com.welrevex.torrvilla.ui.velvidex.VelviDexViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.GarneTixStub
import stubs.StubServer

/** The rules the anime jobs rest on, run against the anime stand-ins. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AnimeRulesTest {
    /**
     * The server's shared log grows across tests, so every check works from a mark taken from its
     * size and never assumes it starts empty.
     */
    private val log = StubServer.start().log
    /**
     * The two stream URLs the cases expect: an HLS playlist, whose VideoStream flag is expected to
     * be true, and a plain file, whose flag is expected to be false.
     */
    private val hls = "https://media.stubs.test/hls/clip.m3u8"
    private val mp4 = "https://media.stubs.test/clip.mp4"

    /**
     * Copies the log before dropping, so later requests do not change the returned list.
     */
    private fun since(mark: Int) = log.toList().drop(mark)

    @Test
    fun hiAnimePagesAndAjaxParse() = runBlocking {
        val repo = HiAnimeRepository()
        // Page 1 of the popular list holds four items; its first item is checked field by field
        // below.
        val popular = repo.fetchPage(1).getOrThrow()
        assertEquals(listOf("101", "102", "103", "107"), popular.map { it.id })
        assertEquals(HiAnimeItem("101", "starlight-academy-101", "Starlight Academy", "https://hianime.to/poster/101.png",
            summary = "5 eps", status = "Completed"), popular[0])
        // A page past the end comes back as an empty list, not as a failure.
        assertEquals(emptyList<HiAnimeItem>(), repo.fetchPage(2).getOrThrow())
        assertEquals(listOf("starlight-academy-101", "leaf-village-ninja-107"), repo.fetchLatest().getOrThrow().map { it.idHref })
        // !! requires fetchStreamLinks to find details for the slug; the second episode is then
        // checked as Episode(id, number, title).
        val details = repo.fetchStreamLinks("starlight-academy-101").getOrThrow()!!
        assertEquals(listOf("Starlight Academy", "Completed", "Action Fantasy"), listOf(details.title, details.status, details.genres.joinToString(" ")))
        assertEquals(Episode("101002", "2", "Keepers of the Dome"), details.episodes[1])
        // fetchCategory with the numeric id must return the same episodes as the details page.
        assertEquals(details.episodes, repo.fetchCategory("101").getOrThrow())
    }

    @Test
    fun animeWorldPagesAndSeasonsParse() = runBlocking {
        val repo = AnimeRepository.getInstance()
        val page = repo.fetchSearchResults("crayon-kid-adventures").getOrThrow()!!
        // Both seasons carry the page's post id 1050, and the page opens on season 1.
        assertEquals(1050, page.postId)
        assertEquals(listOf(SeasonInfo(1, "Season 1", 1050), SeasonInfo(2, "Season 2", 1050)), page.seasons)
        assertEquals(1, page.currentSeason)
        // A protocol-relative poster gets https:.
        assertEquals("https://watchanimeworld.in/wp-content/uploads/crayon-kid-adventures.png", page.details.coverImage)
        assertEquals("Ongoing", page.details.status)
        assertEquals(Episode("crayon-kid-adventures-1x1", "1", "Buying Groceries"), page.details.episodes[0])
        // fetchPage takes a season number and a post id; season 2 of post 1050 has two episodes,
        // with ids of the form slug-2xN.
        assertEquals(listOf(Episode("crayon-kid-adventures-2x1", "1", "Kindergarten Play"), Episode("crayon-kid-adventures-2x2", "2", "Rainy Sunday")),
            repo.fetchPage(2, 1050).getOrThrow())
        // The tab's iframe is used as it is; the server's stream comes from api/episode/info.
        assertEquals(listOf(VideoStream(mp4, "720p", false), VideoStream(hls, "Auto", true)),
            repo.fetchAnimeDetails("crayon-kid-adventures-2x1").getOrThrow())
        // fetchServers(2) yields HiAnime items whose last field is "animeworld", with a https
        // poster URL.
        assertEquals(listOf(HiAnimeItem("leaf-village-ninja", "leaf-village-ninja", "Leaf Village Ninja",
            "https://watchanimeworld.in/wp-content/uploads/leaf-village-ninja.png", "HD", null, null, "animeworld")),
            repo.fetchServers(2).getOrThrow())
    }

    /** A server tab that points at no panel (href "#") leaves the other tabs' streams in place. */
    @Test
    fun aTabWithoutAPanelKeepsTheOtherStreams() {
        // The first tab's href "#" names no panel, so only the Beta tab's iframe yields a stream,
        // named from its span.server text.
        val page = AnimeWorldParser.parseEpisodePage(
            """<ul class="aa-tbs-video"><li><a class="btn" href="#">Server 1</a></li>
            <li><a class="btn" href="#opt2"><span class="server">Beta</span></a></li></ul>
            <div id="opt2"><iframe src="https://media.example/clip.mp4"></iframe></div>""")
        assertEquals(listOf(EmbeddedStream("Beta", "https://media.example/clip.mp4")), page.embeddedStreams)
    }

    @Test
    fun megaCloudLinksAreExtractedAndOthersPlayDirect() = runBlocking {
        val repo = HiAnimeRepository()
        // A direct mp4 URL becomes one "Default" stream that is not HLS, and it must cause no
        // MegaCloud request.
        var mark = log.size
        assertEquals(listOf(VideoStream(mp4, "Default", false)), StreamExtractor(mp4, null, repo).extract().getOrThrow())
        assertEquals(emptyList<String>(), since(mark).filter { "megacloud" in it })
        mark = log.size
        // A MegaCloud embed URL is resolved through getSources to the HLS stream labelled "Auto";
        // the embed's own k query is not passed on.
        assertEquals(listOf(VideoStream(hls, "Auto", true)),
            StreamExtractor("https://megacloud.tv/embed-2/e-1/mcld1010011?k=1", null, repo).extract().getOrThrow())
        // h is the SHA-1 of the id and the version.
        val h = java.security.MessageDigest.getInstance("SHA-1").digest("mcld101001144544".toByteArray()).joinToString("") { "%02x".format(it) }
        // Exactly one MegaCloud request is made, with the id, v, h and b parameters in this order.
        assertEquals(listOf("megacloud.tv /embed-2/ajax/e-1/getSources?id=mcld1010011&v=44544&h=$h&b=1878522368"), since(mark).filter { "megacloud" in it })
        // The server types are hd-1 and hd-2, and streamingLink keys join a type with sub or dub;
        // hd-2 has only a sub link.
        val velviDex = repo.getVelviDex("101002", null).getOrThrow().streamResponse
        assertEquals(listOf("hd-1", "hd-2"), velviDex.servers.map { it.type })
        assertEquals(mapOf("hd-1-sub" to hls, "hd-1-dub" to mp4, "hd-2-sub" to mp4), velviDex.streamingLink.mapValues { it.value.link?.file })
    }

    /**
     * Builds the view model from route arguments and idles the main looper every 50 ms until
     * loading ends with streams or an error. After 20 s it returns the last state anyway, so a
     * failed assertion shows what was there.
     */
    private fun sheet(vararg args: Pair<String, String>): VelviDexState {
        val vm = VelviDexViewModel(RuntimeEnvironment.getApplication(), SavedStateHandle(mapOf(*args)))
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val s = vm.state.value
            if (!s.isLoading && (s.streams.isNotEmpty() || s.hasError || s.error.isNotEmpty())) return s
            Thread.sleep(50)
        }
        return vm.state.value
    }

    @Test
    fun theSheetLoadsFromTheRoutesSource() {
        // The garnetix source yields a single HLS stream labelled "Default (720p)".
        assertEquals(listOf(VideoStream(hls, "Default (720p)", true)),
            sheet("episodeId" to "starlight-academy-2", "animeSource" to "garnetix").streams)
        // A bare "2" as the episode id yields this error text and no streams.
        assertEquals("Invalid episode ID format: 2", sheet("episodeId" to "2", "animeSource" to "garnetix").error)
        // An unknown source reads HiAnime's servers.
        assertEquals(listOf("HD-1 sub", "HD-1 dub", "HD-2 sub"), sheet("episodeId" to "101002", "animeSource" to "other").streams.map { it.quality })
        // The animeworld source gives the same two streams, in the same order, as
        // fetchAnimeDetails above.
        assertEquals(listOf(VideoStream(mp4, "720p", false), VideoStream(hls, "Auto", true)),
            sheet("episodeId" to "seven-orbs-saga-1x2", "animeSource" to "animeworld").streams)
    }

    @Test
    fun pagesAreKeyedByNumberFromOne() = runBlocking {
        // Page keys start at 1. A refresh with a null key loads page 1, which holds 4 items, has
        // no prevKey and has nextKey 2.
        val hindi = AnimePagingSource(HiAnimeRepository(), null, AnimeRepository.getInstance(), AnimeTypes.HINDI_DUBBED)
        val first = hindi.load(LoadParams.Refresh(null, 20, false)) as LoadResult.Page
        assertEquals(listOf(4, null, 2), listOf(first.data.size, first.prevKey, first.nextKey))
        // Appending key 2 gives 1 item, with prevKey 1 and nextKey 3.
        val second = hindi.load(LoadParams.Append(2, 20, false)) as LoadResult.Page
        assertEquals(listOf(1, 1, 3), listOf(second.data.size, second.prevKey, second.nextKey))
        // Page 3 is empty, so its nextKey is null and paging stops there.
        assertNull((hindi.load(LoadParams.Append(3, 20, false)) as LoadResult.Page).nextKey)
        // HiAnime's trending row is the home page's one list.
        val trending = AnimePagingSource(HiAnimeRepository(), null, null, AnimeTypes.TRENDING)
        // The trending list has one page: nextKey 2 on refresh, then null on page 2.
        assertEquals(2, (trending.load(LoadParams.Refresh(null, 20, false)) as LoadResult.Page).nextKey)
        assertNull((trending.load(LoadParams.Append(2, 20, false)) as LoadResult.Page).nextKey)
        // GarneTix pages are offsets of 20.
        val top = AnimePagingSource(HiAnimeRepository(), Repository.getInstance(RuntimeEnvironment.getApplication()), null, AnimeTypes.TOP_RATED)
        val mark = log.size
        assertEquals(5, (top.load(LoadParams.Refresh(null, 20, false)) as LoadResult.Page).data.size)
        assertNull((top.load(LoadParams.Append(2, 20, false)) as LoadResult.Page).nextKey)
        // Page keys 1 and 2 become start offsets 0 and 20 for a limit of 20, that is start = (page
        // − 1) × limit.
        assertEquals(listOf("start=0&limit=20", "start=20&limit=20"),
            since(mark).filter { "/v4/content/index" in it }.map { it.substringAfter('?') })
        val config = PagingConfig(20)
        // With anchor position 0, a page between keys 2 and 4 must refresh at 3. The first page,
        // with prevKey null and nextKey 2, must refresh at 1.
        assertEquals(3, hindi.getRefreshKey(PagingState(listOf(second.copy(prevKey = 2, nextKey = 4)), 0, config, 0)))
        assertEquals(1, hindi.getRefreshKey(PagingState(listOf(first), 0, config, 0)))
    }

    @Test
    fun aRevokedGarneTixTokenIsRenewedOn401() = runBlocking {
        val repo = Repository.getInstance(RuntimeEnvironment.getApplication())
        assertEquals(5, repo.loadPage(1, 20).getOrThrow().size)
        GarneTixStub.revokeTokens()
        val mark = log.size
        assertEquals(5, repo.loadPage(1, 20).getOrThrow().size)
        assertEquals(listOf("/v4/content/index", "/oauth/token", "/v4/content/index"),
            since(mark).filter { "garnetix" in it }.map { it.substringAfter(' ').substringBefore('?') })
    }
}
