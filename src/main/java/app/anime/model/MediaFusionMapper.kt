/*
 * Converts a stream-listing response into SearchResult rows for torrent search, one row per entry
 * in streams. Seeders and size are read from emoji markers in each stream's description. When the
 * description has no size, the stream's reported byte count is formatted instead. Each magnet link
 * is built from the info hash and the stream's own "tracker:" sources. A null streams list gives
 * an empty ArrayList.
 */
package app.anime.model

import app.magnet.TrackerList

import com.welrevex.core.data.model.common.SearchResult
import com.welrevex.core.data.model.movie.MediaFusionResponse

import java.text.DecimalFormat
import java.util.ArrayList

import timber.log.Timber

object MediaFusionMapper {

    /**
     * Converts a MediaFusionResponse to a list of SearchResult objects
     */
    fun MediaFusionResponse.toSearchResults(): ArrayList<SearchResult> {
        return streams?.mapNotNull {
                val description = it?.description.orEmpty()
                // Captures the digits after the person emoji, so a description containing "👤 57"
                // gives 57.
                val seederRegex = Regex("👤\\s*(\\d+)")
                // Captures a decimal number and an optional K, M, G or T before B, so "💾 1.4 GB"
                // gives "1.4 GB".
                val sizeRegex = Regex("💾\\s*([\\d.]+\\s*[KMGT]?B)")
                // This is empty when there is no seeder marker, and it is passed on as the seeds
                // value.
                val size = seederRegex.find(description)?.groupValues?.get(1).orEmpty()
                val fileSize =
                    sizeRegex.find(description)?.groupValues?.get(1).orEmpty().ifEmpty {
                        // The fallback uses 1024-based units with at most two decimals and no
                        // trailing zeros. For example, 1610612736 bytes gives 1.5GB and 2048 bytes
                        // gives 2KB. With no videoSize, the size is empty.
                        it?.behaviorHints?.videoSize?.let { videoSize ->
                            when {
                                videoSize < 1024 -> "${videoSize}B"
                                videoSize < 1024 * 1024 -> "${DecimalFormat("#.##").format(videoSize / 1024.0)}KB"
                                videoSize < 1024 * 1024 * 1024 -> "${
                                    DecimalFormat("#.##").format(
                                        videoSize / (1024.0 * 1024.0)
                                    )
                                }MB"

                                else -> "${
                                    DecimalFormat("#.##").format(
                                        videoSize / (1024.0 * 1024.0 * 1024.0)
                                    )
                                }GB"
                            }
                        } ?: ""
                    }
                // Keeps only sources that start with "tracker:" and removes that prefix, so
                // tracker:X becomes X. Null entries are dropped first.
                val trackers = it?.sources?.filterNotNull()?.filter { source ->
                    source.startsWith("tracker:")
                }?.map { source ->
                    source.substringAfter("tracker:", source)
                } ?: emptyList()
                Timber.i("MediaFusionMapper: ${description}")
                // The magnet name is the file name when one is present and the description
                // otherwise. A missing info hash is passed as an empty string.
                SearchResult(
                    title = description,
                    link = TrackerList.buildMagnetLink(
                        it?.behaviorHints?.filename ?: description,
                        it?.infoHash ?: "",
                        trackers
                    ),
                    seeds = size,
                    leeches = "",
                    size = fileSize,
                    time = "",
                    webSiteName = it?.name.orEmpty()
                )
            }?.let { ArrayList(it) } ?: arrayListOf()
    }
}
