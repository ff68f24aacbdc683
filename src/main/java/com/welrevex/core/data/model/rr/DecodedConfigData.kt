/*
 * Typed configuration payload: service base URLs, an API key, nested per-service settings and an
 * optional error block. Every field is nullable, so callers must handle keys the JSON leaves out.
 */
package com.welrevex.core.data.model.rr

import com.google.gson.annotations.SerializedName

/**
 * Some property names differ from their JSON keys, for example anime_wld maps to animeWorldUrl and
 * anime_onsen maps to garneTix. Error here resolves to this package's class rather than
 * kotlin.Error.
 */
data class DecodedConfigData(
    @SerializedName("tmdb_api_key")
    val tmdbApiKey: String?,
    @SerializedName("bitsearch_url")
    val bitSearchUrl: String?,
    @SerializedName("torrio_url")
    val torrioUrl: String?,
    @SerializedName("mediafusion_url")
    val mediaFusionUrl: String?,
    @SerializedName("torrent_client_url")
    val torrentClientUrl: String?,
    @SerializedName("anime_wld")
    val animeWorldUrl: String?,
    @SerializedName("anime_onsen")
    val garneTix: GarneTixConfig?,
    @SerializedName("movieblast")
    val movieBlast: MovieBlastConfig?,
    @SerializedName("movie_box")
    val movieBox: MovieBoxConfig? = null,
    @SerializedName("download_client")
    val downloadClient: DownloadClientConfig? = null,
    @SerializedName("ai_subtitle")
    val aiSubtitle: AiSubtitleConfig? = null,
    @SerializedName("error")
    val error: Error?
)
