/*
 * Extracts torrent results from a search results page with Ksoup. It reads one card per result and
 * maps the name, magnet link, seeder and leecher counts, size and date into SearchResult entries.
 * Only the parsing of each card is guarded, so an exception thrown by Ksoup.parse itself reaches
 * the caller.
 */
package app.anime.model

import com.fleeksoft.ksoup.Ksoup
import com.welrevex.core.data.model.common.SearchResult
import timber.log.Timber
import java.util.regex.Pattern

object TorrentSearchParser {
    fun parseTorrents(html: String): ArrayList<SearchResult> {
        val doc = Ksoup.parse(html)
        val torrentCards = doc.select("div.bg-white.rounded-lg.shadow-sm.border.border-gray-200.p-6")
        val results = ArrayList<SearchResult>()

        for (card in torrentCards) {
            try {
                val name = card.select("h3 a").text()
                // Reads the href of the first link whose href contains magnet; the value is empty
                // when no such link exists.
                val magnet = card.select("a[href*=magnet]").attr("href")
                val seeders = card.select("span.text-green-600 span.font-medium").text()
                val leechers = card.select("span.text-red-600 span.font-medium").text()

                var size = ""
                var date = ""
                // Spans are classified by their content, and a later matching span overwrites an
                // earlier one.
                val infoSpans = card.select("div.flex.flex-wrap.items-center.gap-4 span")
                for (span in infoSpans) {
                    val text = span.text()
                    // A size is any text containing GB, MB or KB, such as 1.4 GB.
                    if (text.contains("GB") || text.contains("MB") || text.contains("KB")) {
                        size = text
                    } else if (Pattern.compile("\\d+/\\d+/\\d+").matcher(text).matches()) {
                        date = text
                    }
                }

                // Cards without a name or a magnet link are skipped silently; cards that throw are
                // logged at warning level and skipped.
                if (name.isNotEmpty() && magnet.isNotEmpty()) {
                    results.add(
                        SearchResult(
                            name,
                            magnet,
                            seeders,
                            leechers,
                            size,
                            date,
                            "BitSearch"
                        )
                    )
                }
            } catch (e: Exception) {
                Timber.w("Error parsing torrent item: ${e.message}")
            }
        }

        return results
    }
}
