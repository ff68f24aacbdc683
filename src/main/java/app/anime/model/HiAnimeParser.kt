/*
 * Turns anime-site HTML pages, and HTML fragments wrapped in JSON, into model objects, using Jsoup
 * CSS selectors to read text and attributes and Timber for logging. The methods keep no shared
 * state and can be called in any order. Each takes one input string and returns HiAnimeDetails,
 * HiAnimeItem lists, episode lists, (id, name) server pairs or VideoServer lists. The JSON-based
 * methods first read the "html" field of a JSONObject and treat an empty or missing field as no
 * results. Most methods catch exceptions at two levels: a bad element is logged and skipped, and a
 * failed document gives null or an empty list.
 */
package app.anime.model

import com.welrevex.core.data.model.anime.HiAnimeDetails
import com.welrevex.core.data.model.anime.HiAnimeItem
import com.welrevex.core.data.model.anime.VideoServer

import org.json.JSONObject
import org.jsoup.Jsoup

import timber.log.Timber

object HiAnimeParser {
    /**
     * Parse anime details from HTML
     */
    fun parseAnimeDetails(html: String): HiAnimeDetails? {
        // Any exception gives null, not a partly filled object, so callers must handle a null
        // result.
        return try {
            val document = Jsoup.parse(html)

            // Extract basic anime info
            val animeDetailsTitle = document.select("h2.film-name a").text()
            // Elements.attr takes the value from the first matched element that has the attribute,
            // and gives an empty string when nothing matches. A missing poster therefore leaves
            // coverImage empty instead of throwing.
            val animePoster = document.select("img.film-poster-img").attr("src")
            val animeDescription = document.select("div.film-description").text()
            // Jsoup's :contains matches the label text without regard to case, and + selects only
            // the item-list that directly follows that label. If there is no Status block, the
            // text is empty.
            val status = document.select("div.item-title:contains(Status) + div.item-list").text()

            // Extract genres
            val genres =
                    document.select("div.item-title:contains(Genres) + div.item-list a").map {
                        // Each anchor in the genre list becomes one entry, in page order. A page
                        // with no Genres block gives an empty list.
                        it.text()
                    }

            // Extract episodes
            val episodes =
                    document.select("ul.episodes-list li").mapNotNull { episodeElement ->
                        try {

                            // The id is the text after the last '=' in the link's href, so an href
                            // ending in ?ep=1234 gives 1234. An href with no '=' is kept whole,
                            // and a missing link gives an empty id.
                            val id =
                                    (
                                            episodeElement
                                                    .select("a")
                                                    .attr("href")
                                    ).substringAfterLast("=")
                            val number = episodeElement.select("a div.episode-number").text()
                            val title = episodeElement.select("a div.name").text()

                            // The episode number is kept as the raw string from the page and is
                            // not converted to a number.
                            HiAnimeDetails.Episode(id = id, number = number, title = title)
                        } catch (e: Exception) {
                            // Only this episode is dropped, because mapNotNull filters out the
                            // null. The other episodes and the details are still returned.
                            Timber.e(e, "Error parsing episode item")
                            null
                        }
                    }

            HiAnimeDetails(
                    title = animeDetailsTitle,
                    coverImage = animePoster,
                    summary = animeDescription,
                    status = status,
                    genres = genres,
                    episodes = episodes
            )
        } catch (e: Exception) {
            Timber.e(e, "Error parsing anime details")
            null
        }
    }

    /**
     * Parse episode list from JSON
     */
    fun parseEpisodeList(json: String): List<HiAnimeDetails.Episode> {
        // This method has no try/catch, so a malformed JSON string throws org.json.JSONException
        // to the caller.
        val jsonObject = JSONObject(json)
        // A missing "html" key falls back to the empty string, which leads to the empty-list
        // branch.
        val html = jsonObject.optString("html", "")
        Timber.d("HTML content for episode list: $json $html")
        return if (html.isNotEmpty()) {
            val document = Jsoup.parse(html)
            // [class*=ssl-item] matches any anchor whose class attribute contains that substring.
            // One Episode is built per matching anchor, in document order.
            document.select("a[class*=ssl-item]").map { episodeElement ->
                val episodeNumber = episodeElement.attr("data-number")
                val episodeId = episodeElement.attr("data-id")
                // Removes literal double-quote characters, so a data-id stored as "42" with quotes
                // becomes 42.
                val episodeId2 = episodeId.replace("\"", "")
                // selectFirst gives null when no ep-name div exists, and then the title becomes
                // "Unknown". A div that exists but is blank gives an empty title.
                val episodeTitle =
                    episodeElement.selectFirst("div[class*=ep-name]")?.text()?.trim() ?: "Unknown"
                val episodeUrl = episodeElement.attr("href")
                val episodeId3 = episodeUrl.replace("&quot;", "").replace("\\", "")

                HiAnimeDetails.Episode(
                    id = episodeId2,
                    number = episodeNumber,
                    title = episodeTitle
                )

            }
        } else {
            emptyList()
        }
    }

    /**
     * Parse popular anime list from HTML
     */
    fun parsePopularAnime(html: String): List<HiAnimeItem> {
        return try {
            val document = Jsoup.parse(html)
            // Each div.flw-item is one anime card. Cards that throw are logged and dropped by
            // mapNotNull.
            document.select("div.flw-item").mapNotNull { animeElement ->
                try {
                    val animeTitle = animeElement.select("a.dynamic-name").text()
                    // idHref is the last path segment of the poster link with the query removed.
                    // For example, /watch/foo-123?ref=x becomes /watch/foo-123 and then foo-123.
                    val animeUrl = animeElement.select("a.film-poster-ahref").attr("href")
                        .substringBefore("?")
                        .substringAfterLast('/')
                    // id and idHref come from the same poster anchor, so the two fields describe
                    // the same card.
                    val dataId = animeElement.select("a.film-poster-ahref").attr("data-id")
                    val imgElement = animeElement.select("img.film-poster-img")
                    // On Elements, hasAttr is true if any matched image has data-src. In that case
                    // data-src wins over src.
                    val imageUrl = if (imgElement.hasAttr("data-src")) {
                        imgElement.attr("data-src")
                    } else {
                        imgElement.attr("src")
                    }
                    // Status is reduced to exactly Completed, Ongoing or Unknown. Any other badge
                    // text, including an empty one, becomes Unknown.
                    val status = animeElement.select("div.tick-item.tick-sub").text()
                        .let { if (it == "Completed") "Completed" else if (it == "Ongoing") "Ongoing" else "Unknown" }

                    // Here the fd-infor text is stored as the summary. parseRecentAnime stores the
                    // same text as the episode count.
                    val duration = animeElement.select("div.fd-infor").text()

                    // Only these fields are set here; every other HiAnimeItem field keeps its
                    // default.
                    HiAnimeItem(
                        id = dataId,
                        idHref = animeUrl,
                        title = animeTitle,
                        coverImage = imageUrl,
                        summary = duration,
                        status = status
                    )
                } catch (e: Exception) {
                    Timber.e(e, "Error parsing popular anime item")
                    null
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error parsing popular anime")
            emptyList()
        }
    }

    /**
     * Parse recent anime list from HTML
     */
    fun parseRecentAnime(html: String): List<HiAnimeItem> {
        return try {
            val document = Jsoup.parse(html)
            // Same extraction as parsePopularAnime, except that fd-infor goes into the episode
            // count instead of the summary.
            document.select("div.flw-item").mapNotNull { animeElement ->
                try {
                    val animeTitle = animeElement.select("a.dynamic-name").text()
                    val animeUrl = animeElement.select("a.film-poster-ahref").attr("href")
                        .substringBefore("?")
                        .substringAfterLast('/')
                    // The numeric data-id is stored separately from the slug in idHref.
                    val dataId = animeElement.select("a.film-poster-ahref").attr("data-id")
                    val imgElement = animeElement.select("img.film-poster-img")
                    val imageUrl = if (imgElement.hasAttr("data-src")) {
                        imgElement.attr("data-src")
                    } else {
                        imgElement.attr("src")
                    }
                    val status = animeElement.select("div.tick-item.tick-sub").text()
                        .let { if (it == "Completed") "Completed" else if (it == "Ongoing") "Ongoing" else "Unknown" }

                    // Whatever text the card shows in div.fd-infor is stored unparsed as the
                    // episode count.
                    val episodeCount = animeElement.select("div.fd-infor").text()

                    HiAnimeItem(
                        id = dataId,
                        idHref = animeUrl,
                        title = animeTitle,
                        coverImage = imageUrl,
                        episodeCount = episodeCount,
                        status = status
                    )
                } catch (e: Exception) {
                    // A failed card is skipped and the other cards are still returned.
                    Timber.e(e, "Error parsing anime item")
                    null
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error parsing recent anime")
            emptyList()
        }
    }

    /**
     * Parse HTML response from the servers endpoint
     */
    fun parseServerList(jsonResponse: String): List<Pair<String, String>> {
        // Returns pairs of (data-id, display name). Invalid JSON is caught below and gives an
        // empty list.
        return try {
            // Parse the JSON response
            val json = JSONObject(jsonResponse)
            var html = json.optString("html", "")

            if (html.isNotEmpty()) {
                // Parse the HTML using Jsoup
                val document = Jsoup.parse(html)

                // Find all server items
                val serverElements = document.select(".server-item")
                Timber.d("Found ${serverElements.first()?.attr("data-id")} server elements ")
                // Create server objects
                val servers = serverElements.mapNotNull { element ->
                    try {
                        // The display name is the element's trimmed visible text.
                        var name = element.text().trim()
                        val id = element.attr("data-id")
                        val element = element.attr("data-type")
                        Timber.d("Server ID: $id, Name: $name, Type: $element")
                        // Elements without a data-id are dropped, so every returned pair has a
                        // non-empty id.
                        if (id.isNotEmpty()) {
                            if (element.isNotEmpty()) {
                                // A non-empty data-type is added in parentheses, so the name HD-1
                                // with type sub becomes "HD-1 (sub)".
                                name = "$name ($element)"
                            }
                            Pair(id, name)
                        } else null
                    } catch (e: Exception) {
                        Timber.e(e, "Error parsing server element")
                        null
                    }
                }

                Timber.d("Created $servers server objects")
                servers
            } else {
                Timber.d("No HTML content found in response")
                emptyList()
            }
        } catch (e: Exception) {
            Timber.e(e, "Error parsing server list JSON")
            emptyList()
        }
    }

    /**
     * Parse landing page trending content from HTML
     */
    fun parseTrendingBlock(html: String): List<HiAnimeItem> {
        // Items are added one by one, so a slide that throws is skipped while the earlier slides
        // stay in the list.
        val items = mutableListOf<HiAnimeItem>()
        try {
            val document = Jsoup.parse(html)
            // Only slides inside the first #trending-home swiper wrapper are read. If that wrapper
            // is absent, the elvis operator gives an empty list and the method returns no items.
            val slides = document.selectFirst("div#trending-home div.swiper-wrapper")?.select("div.swiper-slide") ?: emptyList()
            for (slide in slides) {
                try {
                    val title = slide.select("div.film-title").text()
                    val linkElem = slide.selectFirst("a.film-poster")
                    // Without a poster anchor, idHref is empty. Otherwise it is the last path
                    // segment with the query removed, as in the other list parsers.
                    val url = linkElem?.attr("href")?.substringBefore("?")?.substringAfterLast('/') ?: ""
                    // The id comes from the slide's own data-id, not from the anchor as in the
                    // other list parsers.
                    val id = slide.attr("data-id")
                    val imgElem = linkElem?.selectFirst("img")
                    // ifEmpty uses data-src first and falls back to src. A missing img element
                    // gives an empty poster.
                    val poster = imgElem?.let { it.attr("data-src").ifEmpty { it.attr("src") } } ?: ""
                    val item = HiAnimeItem(
                        id = id,
                        idHref = url,
                        title = title,
                        coverImage = poster
                    )
                    items.add(item)
                } catch (e: Exception) {
                    Timber.e(e, "Error parsing trending block item")
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error parsing trending block")
            // A failure outside the per-slide handler throws away any items already collected.
            return emptyList()
        }
        return items
    }

    /**
     * Parse the HTML response from the video servers endpoint to extract video servers
     */
    fun parseVideoServers(serversJson: String, serverNameMap: Map<String, String>): List<VideoServer> {
        // Returns only servers that serverNameMap knows about. Invalid JSON gives an empty list.
        return try {
            // Parse the JSON response
            val json = JSONObject(serversJson)
            val html = json.optString("html", "")

            // An empty "html" field still reaches the return below and gives this empty list.
            val servers = mutableListOf<VideoServer>()

            if (html.isNotEmpty()) {
                // Parse the HTML using Jsoup
                val document = Jsoup.parse(html)

                // Find all server items
                val serverElements = document.select(".server-item")

                // Create server objects
                serverElements.forEach { element ->
                    try {
                        var name = element.text().trim()
                        val id = element.attr("data-id")
                        val type = element.attr("data-type")

                        // Servers whose data-id is empty, or is not a key of serverNameMap, are
                        // left out.
                        if (id.isNotEmpty() && serverNameMap.containsKey(id)) {
                            // Add additional info to the name
                            if (type.isNotEmpty()) {
                                name = "$name ($type)"
                            }

                            // Look up the mapped value for this server id
                            val serverBaseName = serverNameMap[id] ?: ""

                            // link is the value looked up in serverNameMap by data-id, not an
                            // address read from the HTML. type keeps the raw data-type.
                            servers.add(VideoServer(name = name, link = serverBaseName, type = type))
                        }
                    } catch (e: Exception) {
                        Timber.e(e, "Error parsing video server")
                    }
                }
            } else {
                Timber.d("No HTML content found in response")
            }

            Timber.d("Created ${servers.size} video server objects")
            servers
        } catch (e: Exception) {
            Timber.e(e, "Error parsing video servers")
            emptyList()
        }
    }


}
