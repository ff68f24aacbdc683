/*
 * Turns HTML pages from one anime site into app models using Jsoup. Listing and search pages
 * become item lists, a series page becomes details plus its seasons, and an episode page becomes
 * its stream sources. Each public method parses its own string, so no state is shared and calls
 * may come in any order; parseDetailsWithSeasons reuses parseEpisodes for the episode rows. Every
 * method catches exceptions and logs them through Timber, returning null, an empty list or an
 * empty page info instead of throwing. A failure while parsing one item drops only that item.
 */
package app.anime.model

import com.welrevex.core.data.model.anime.HiAnimeDetails
import com.welrevex.core.data.model.anime.HiAnimeItem
import org.jsoup.Jsoup
import org.jsoup.select.Elements
import timber.log.Timber
import java.util.regex.Pattern

object AnimeWorldParser {
    fun extractCopyright(html: String): String? {
        return try {
            val doc = Jsoup.parse(html)
            val copyrightDiv = doc.selectFirst("div.alert.alert-primary:contains(Copyright)")
            if (copyrightDiv != null && copyrightDiv.hasText()) {
                copyrightDiv.text()
            } else {
                null
            }
        } catch (_: Exception) {
            null
        }
    }

    fun parseDetailsWithSeasons(html: String): AnimeDetailsWithSeasons? {
        return try {
            val doc = Jsoup.parse(html)

            // The page id comes from a body class such as postid-123, which gives 123. It is null
            // when no such class exists or the suffix is not an integer, and then each season must
            // carry its own data-post.
            val postId = doc.body().classNames()
                .firstOrNull { it.startsWith("postid-") }
                ?.removePrefix("postid-")
                ?.toIntOrNull()
            
            Timber.d("Parsed postId: $postId from body classes: ${doc.body().classNames()}")
            
            val title = doc.selectFirst("h1.entry-title")?.text().orEmpty()
            val posterRaw = doc.selectFirst("article.post.single img")?.attr("src").orEmpty()
            // Protocol-relative sources such as //host/a.jpg get an https: prefix; other values,
            // including an empty one, pass through unchanged.
            val poster = if (posterRaw.startsWith("//")) "https:$posterRaw" else posterRaw
            val description = doc.selectFirst("div.description")?.text().orEmpty()
            
            // Holds the lowercased texts of every link whose href contains category. Status needs
            // a whole text equal to ongoing or completed, and ongoing wins if both appear.
            val meta = doc.select("a[href*=category]")
                .map { it.text().lowercase() }

            val status =
                when {
                    "ongoing" in meta -> "Ongoing"
                    "completed" in meta -> "Completed"
                    else -> "Unknown"
                }
            val genres =
                doc.select("p.genres a")
                    .map { it.text() }
            
            // Selectors are tried from most to least specific, stopping at the first one that
            // finds anything; the last one accepts any element with a data-season attribute.
            var seasonElements = doc.select("ul.aa-lst li.sel-temp a[data-season]")
            if (seasonElements.isEmpty()) {
                seasonElements = doc.select("li.sel-temp a[data-season]")
            }
            if (seasonElements.isEmpty()) {
                seasonElements = doc.select("a[data-season][data-post]")
            }
            if (seasonElements.isEmpty()) {
                seasonElements = doc.select("[data-season]")
            }
            
            Timber.d("Season elements found: ${seasonElements.size}, HTML snippet: ${seasonElements.firstOrNull()?.outerHtml()}")
            
            val seasons = seasonElements.mapNotNull { el ->
                try {
                    // Elements whose data-season is not an integer are skipped.
                    val seasonNumber = el.attr("data-season").toIntOrNull() ?: return@mapNotNull null
                    val dataPostId = el.attr("data-post").toIntOrNull()
                    // The element's own data-post wins over the page id; when neither exists, the
                    // season is dropped.
                    val effectivePostId = dataPostId ?: postId ?: return@mapNotNull null
                    // Empty link text falls back to a generated name, so data-season=2 gives
                    // Season 2.
                    val name = el.text().trim().ifEmpty { "Season $seasonNumber" }
                    
                    Timber.d("Parsed season: num=$seasonNumber, postId=$effectivePostId, name=$name")
                    
                    SeasonInfo(
                        seasonNumber = seasonNumber,
                        seasonName = name,
                        postId = effectivePostId
                    )
                } catch (e: Exception) {
                    Timber.e(e, "Error parsing season info")
                    null
                }
            }
            
            Timber.d("Total parsed seasons: ${seasons.size}, seasons: $seasons")
            
            // The first matching element decides; a non-numeric value falls back to the highest season
            val currentSeasonElement = doc.selectFirst("ul.aa-lst li.sel-temp.current a[data-season]")
                ?: doc.selectFirst("li.sel-temp.current a[data-season]")
                ?: doc.selectFirst(".sel-temp.active a[data-season]")
                ?: doc.selectFirst("[data-season].active")
            // When no seasons were parsed and no current element exists, the current season is 1.
            val currentSeason = currentSeasonElement?.attr("data-season")?.toIntOrNull()
                ?: seasons.maxByOrNull { it.seasonNumber }?.seasonNumber
                ?: 1
            
            Timber.d("Current season detected: $currentSeason")

            // Episodes come only from the episode list section, whichever season is marked
            // current.
            val episodes =
                parseEpisodes(
                    doc.select("section.episodes ul#episode_by_temp li"),
                )

            val details = HiAnimeDetails(
                title,
                poster,
                description,
                status,
                genres,
                episodes,
            )
            
            // The seasons are copied into an ArrayList. postId may still be null here even when
            // every kept season has its own id.
            AnimeDetailsWithSeasons(
                details = details,
                postId = postId,
                seasons = ArrayList(seasons),
                currentSeason = currentSeason,
            )
        } catch (e: Exception) {
            Timber.e(e, "Error parsing AnimeWorld details with seasons")
            null
        }
    }

    /**
     * Maps episode list items to Episode objects in input order, dropping items without an
     * a.lnk-blk link and items that throw.
     */
    fun parseEpisodes(elements: Elements): ArrayList<HiAnimeDetails.Episode> =
        elements.mapNotNullTo(ArrayList()) { ep ->
            try {
                val a = ep.selectFirst("a.lnk-blk")
                val href = a?.attr("href")
                if (href != null) {
                    // The id is the last path segment, so .../episode/show-1x3/ gives show-1x3.
                    val epId = href.trimEnd('/').substringAfterLast('/')
                    // The number is the text after the first x, so 1x05 gives 05. Text with no x
                    // is kept whole. When nothing follows the x, as in 12x, only the digits are
                    // kept, giving 12.
                    var numberText =
                        ep.selectFirst("span.num-epi")?.text().orEmpty().let { t ->
                            val x = t.substringAfter("x", t)
                            if (x.isNotEmpty()) {
                                x
                            } else {
                                t.filter { it.isDigit() }
                            }
                        }
                    val title =
                        ep.selectFirst("h2.entry-title")?.text()
                            ?: "Episode $numberText"
                    // An episode with no number text at all gets 0.
                    if (numberText.isEmpty()) {
                        numberText = "0"
                    }

                    HiAnimeDetails.Episode(epId, numberText, title)
                } else {
                    null
                }
            } catch (e: Exception) {
                Timber.e(e, "Error parsing AnimeWorld episode")
                null
            }
        }

    /**
     * Collects the playable sources of an episode page. Embedded streams come from tabbed servers,
     * or from bare player iframes when no tab yields one. Server entries are read separately from
     * a server widget.
     */
    fun parseEpisodePage(html: String): EpisodePageInfo =
        try {
            val doc = Jsoup.parse(html)
            val servers = mutableListOf<ServerInfo>()
            val embeddedStreams = mutableListOf<EmbeddedStream>()

            val serverTabs = doc.select("ul.aa-tbs-video li a.btn")
            
            // Server numbers are tab positions counted from 1 and are used only for fallback
            // names.
            serverTabs.forEachIndexed { index, tab ->
                val serverNumber = index + 1
                var serverName = tab.select("span.server").text()
                if (serverName.isEmpty()) {
                    val anchorText = tab.text()
                    // Strips a Server N label from the anchor text, so Server 1 Hindi leaves
                    // Hindi. A bare Server 2 leaves nothing and falls through to the numbered
                    // name.
                    serverName = Pattern.compile("Server\\s*\\d+\\s*").matcher(anchorText).replaceAll("").trim()
                }
                if (serverName.isEmpty()) {
                    serverName = "Server $serverNumber"
                }
                
                // The tab's href fragment names the div that holds its iframe; an empty fragment
                // matches no div, so that tab adds no stream.
                val targetId = tab.attr("href").removePrefix("#")
                val contributionDiv = doc.select("div").firstOrNull { targetId.isNotEmpty() && it.id() == targetId }
                val iframe = contributionDiv?.selectFirst("iframe")
                // A non-empty data-src is preferred over src; tabs that have neither are not
                // added.
                val streamUrl = (iframe?.attr("data-src")?.takeIf { it.isNotEmpty() } ?: iframe?.attr("src") ?: "")
                
                if (streamUrl.isNotEmpty()) {
                    Timber.d("Found embedded stream - Server: $serverName, URL: $streamUrl")
                    embeddedStreams.add(EmbeddedStream(serverName, streamUrl))
                }
            }
            
            // The direct iframe scan runs only when the tabs produced no stream, so the two
            // sources are never mixed.
            if (embeddedStreams.isEmpty()) {
                Timber.d("No server tabs found, looking for iframes directly")
                val directIframes = doc.select("div.video iframe")
                directIframes.forEachIndexed { index, iframe ->
                    val serverName = "Server ${index + 1}"
                    val streamUrl = iframe.attr("data-src").takeIf { it.isNotEmpty() } ?: iframe.attr("src")
                    if (streamUrl.isNotEmpty()) {
                        Timber.d("Found iframe directly - Server: $serverName, URL: $streamUrl")
                        embeddedStreams.add(EmbeddedStream(serverName, streamUrl))
                    }
                }
            }
            
            Timber.d("Total embedded streams found: ${embeddedStreams.size}")

            // Null when the page has no player div with a data-episode-id attribute.
            val episodeDataId = doc.selectFirst("div#player[data-episode-id]")?.attr("data-episode-id")

            // A server tab is kept only if, under the server block with the same data-name, a link
            // for this episode id carries a non-empty data-id.
            doc.select("div.servers > div.widget-title span.server-tab")
                .forEach { serverBtn ->
                    val serverName = serverBtn.text()
                    val dataName = serverBtn.attr("data-name")

                    if (serverName.isNotEmpty() && dataName.isNotEmpty()) {
                        val episodeId =
                            doc.selectFirst("div.server[data-name=$dataName] li.episode a[data-episode-id=$episodeDataId]")
                                ?.attr("data-id")

                        if (!episodeId.isNullOrEmpty()) {
                            servers.add(
                                ServerInfo(
                                    name = serverName,
                                    dataName = dataName,
                                    dataId = episodeId,
                                ),
                            )
                        }
                    }
                }
            EpisodePageInfo(
                episodeDataId = episodeDataId,
                servers = servers,
                embeddedStreams = embeddedStreams,
            )
        } catch (e: Exception) {
            Timber.e(e, "Error parsing episode page")
            // On failure, callers get an empty page info instead of an exception.
            EpisodePageInfo(null, emptyList(), emptyList())
        }

    /**
     * Every list item with an a.lnk-blk link becomes an item keyed by its last path segment. A
     * missing title, image or quality stays empty or null and does not drop the item.
     */
    fun parseAnimeList(html: String): List<HiAnimeItem> =
        try {
            val doc = Jsoup.parse(html)
            doc.select("ul.post-lst li").mapNotNull { el ->
                try {
                    val href = el.selectFirst("a.lnk-blk")?.attr("href") ?: return@mapNotNull null
                    val id = href.trimEnd('/').substringAfterLast('/')
                    val title = el.selectFirst("h2.entry-title")?.text().orEmpty()
                    var img = el.selectFirst("div.post-thumbnail figure img")?.attr("src").orEmpty()
                    if (img.startsWith("//")) img = "https:$img"
                    val quality = el.selectFirst("span.post-ql .Qlty")?.text()
                    HiAnimeItem(id, id, title, img, quality, null, null, "animeworld")
                } catch (e: Exception) {
                    Timber.e(e, "Error parsing AnimeWorld item")
                    null
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error parsing AnimeWorld list")
            emptyList()
        }

    fun parseSearchResults(html: String): List<HiAnimeItem> =
        try {
            val doc = Jsoup.parse(html)
            // Broader result containers are tried only when the standard post list is empty.
            val searchResults = doc.select("ul.post-lst li").ifEmpty { 
                doc.select("article.post, div.result-item, li.post")
            }
            searchResults.mapNotNull { el ->
                try {
                    // Link lookup prefers the post link, then any link to a series, then the first
                    // anchor.
                    val linkEl = el.selectFirst("a.lnk-blk") ?: el.selectFirst("a[href*=series]") ?: el.selectFirst("a")
                    val href = linkEl?.attr("href") ?: return@mapNotNull null
                    
                    // Only hrefs containing series are kept; all other results are skipped.
                    if (!href.contains("series")) return@mapNotNull null
                    
                    val id = href.trimEnd('/').substringAfterLast('/')
                    val title = el.selectFirst("h2.entry-title")?.text()
                        ?: el.selectFirst("h3.entry-title")?.text()
                        ?: el.selectFirst(".title")?.text()
                        ?: el.selectFirst("a")?.text()
                        ?: ""
                    var img = el.selectFirst("div.post-thumbnail figure img")?.attr("src") 
                        ?: el.selectFirst("img")?.attr("src") 
                        ?: ""
                    if (img.startsWith("//")) img = "https:$img"
                    val quality = el.selectFirst("span.post-ql .Qlty")?.text()
                    
                    // Unlike parseAnimeList, a result needs both a non-empty id and a non-empty
                    // title.
                    if (id.isNotEmpty() && title.isNotEmpty()) {
                        HiAnimeItem(id, id, title, img, quality, null, null, "animeworld")
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Error parsing AnimeWorld search item")
                    null
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error parsing AnimeWorld search results")
            emptyList()
        }
}
