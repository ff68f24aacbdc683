package com.welrevex.core.data.model.rr

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only movieBox, downloadClient and aiSubtitle default to null, so every other argument must be
 * passed when this is built in code. The type Error here is this package's class, which takes
 * precedence over kotlin.Error.
 */
data class DecodedConfigData(
    @b_2("tmdb_api_key")
    val tmdbApiKey: String?,
    @b_2("bitsearch_url")
    val bitSearchUrl: String?,
    @b_2("torrio_url")
    val torrioUrl: String?,
    @b_2("mediafusion_url")
    val mediaFusionUrl: String?,
    @b_2("torrent_client_url")
    val torrentClientUrl: String?,
    @b_2("anime_wld")
    val animeWorldUrl: String?,
    @b_2("anime_onsen")
    val garneTix: GarneTixConfig?,
    @b_2("movieblast")
    val movieBlast: MovieBlastConfig?,
    @b_2("movie_box")
    val movieBox: MovieBoxConfig? = null,
    @b_2("download_client")
    val downloadClient: DownloadClientConfig? = null,
    @b_2("ai_subtitle")
    val aiSubtitle: AiSubtitleConfig? = null,
    @b_2("error")
    val error: Error?
)
