package com.welrevex.torrvilla.model

import com.welrevex.core.data.model.anime.VideoStream

/**
 * The VelviDex sheet of one anime episode. The stream loaders fill [videoStreams]; the HiAnime
 * servers fill [streamLinks]. Nothing loads without an episode id, so the state starts idle.
 */
data class VelviDexState(
    val episodeId: String = "",
    val contentTitle: String = "",
    val posterPath: String = "",
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val animeId: String = "",
    val animeHrefId: String = "",
    val animeSource: String = "",
    val episodeTitle: String = "",
    val seriesTitle: String = "",
    val currentEpisodeIndex: Int? = null,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val hasError: Boolean = false,
    val error: String = "",
    val videoStreams: List<VideoStream> = emptyList(),
    val streamLinks: List<StreamLink> = emptyList()
) {
    /** The sheet's rows: the loaded streams, then every server link that has a URL. */
    val streams: List<VideoStream>
        get() = videoStreams + streamLinks.filter { it.url.isNotEmpty() }.map {
            VideoStream(it.url, it.quality + if (it.language == Language.ENGLISH) " sub" else " dub", it.isM3U8)
        }

    /** The title and poster handed on to the player: the series title when known, else the sheet's title. */
    val animeTitle: String get() = seriesTitle.ifEmpty { contentTitle }
    val animePoster: String get() = posterPath
}

/** One server's stream of an episode: subtitled ([Language.ENGLISH]) or dubbed ([Language.OTHER]). */
data class StreamLink(
    val url: String,
    val quality: String,
    val serverName: String,
    val language: Language,
    val isM3U8: Boolean,
    val subtitle: List<StreamSubtitle>
)

data class StreamSubtitle(val url: String, val language: String, val isDefault: Boolean)

enum class Language { ENGLISH, OTHER }
