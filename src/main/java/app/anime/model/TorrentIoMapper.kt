/*
 * Converts a stream-listing response into SearchResult rows, one per entry in streams. Seeders and
 * size are read from emoji markers in each stream's title, and the magnet link uses the shared
 * TrackerList.trackers list. Unlike the other mapper, it has no byte-count fallback for size.
 */
package app.anime.model

import app.magnet.TrackerList

import com.welrevex.core.data.model.common.SearchResult
import com.welrevex.core.data.model.movie.TorrentIOResponse

import java.util.ArrayList

import timber.log.Timber

object TorrentIoMapper {

    /**
     * Converts a TorrentIOResponse to a list of SearchResult objects
     */
    fun TorrentIOResponse.toSearchResults(): ArrayList<SearchResult> {
        return streams?.mapNotNull {
            Timber.i("TorrentIoMapper: streams ${it}")
            // The stream title acts as the description: it is the text the regexes scan, and it is
            // also the row title and the magnet name.
            val description = it?.title.orEmpty()
            val seederRegex = Regex("👤\\s*(\\d+)")
            val sizeRegex = Regex("💾\\s*([\\d.]+\\s*[KMGT]?B)")
            val size = seederRegex.find(description)?.groupValues?.get(1).orEmpty()
            // With no size marker in the title, the size stays empty.
            val fileSize = sizeRegex.find(description)?.groupValues?.get(1).orEmpty()
            // webSiteName is the same fixed label for every row.
            SearchResult(
                title = description,
                link = TrackerList.buildMagnetLink(
                    description,
                    it?.infoHash.orEmpty(),
                    TrackerList.trackers
                ),
                seeds = size,
                leeches = "",
                size = fileSize,
                time = "",
                webSiteName = "Torrent.io Plugin"
            )
        }?.let { ArrayList(it) } ?: arrayListOf()
    }


}
