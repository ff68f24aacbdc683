package app.torrent

import com.welrevex.core.data.model.common.SearchResult
import java.net.URLDecoder
import org.jsoup.Jsoup

/** Parser of a TorrentDownloads results page: every magnet link on it becomes one result. */
object TorrentDownload {
    fun parseDownloads(html: String): ArrayList<SearchResult> {
        val results = ArrayList<SearchResult>()
        for (anchor in Jsoup.parse(html).select("a[href^=magnet:]")) {
            val link = anchor.attr("href")
            // The display name comes from the magnet's dn parameter, else from the link text.
            val dn = Regex("[?&]dn=([^&]+)").find(link)?.groupValues?.get(1)
            val title = dn?.let { URLDecoder.decode(it, "UTF-8") } ?: anchor.text()
            results.add(SearchResult(title, link, "", "", "", "", "TorrentDownloads"))
        }
        return results
    }
}
