package com.welrevex.core.data.model.stremio

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so any subset of fields may be present. genre and genres are
 * separate fields, and neither fills the other. Only imdb_id and moviedb_id use SerializedName strings that
 * differ from their property names. runtime, year and imdbRating are held as strings, not numbers.
 */
data class StremioMovieMetadata(
    @SerializedName("awards") val awards: String? = null,
    @SerializedName("cast") val cast: List<String>? = null,
    @SerializedName("country") val country: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("director") val director: List<String>? = null,
    @SerializedName("dvdRelease") val dvdRelease: String? = null,
    @SerializedName("genre") val genre: List<String>? = null,
    @SerializedName("genres") val genres: List<String>? = null,
    @SerializedName("imdbRating") val imdbRating: String? = null,
    @SerializedName("imdb_id") val imdbId: String? = null,
    @SerializedName("moviedb_id") val movieDbId: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("popularity") val popularity: Double? = null,
    @SerializedName("poster") val poster: String? = null,
    @SerializedName("released") val released: String? = null,
    @SerializedName("runtime") val runtime: String? = null,
    @SerializedName("trailers") val trailers: List<StremioTrailer>? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("writer") val writer: List<String>? = null,
    @SerializedName("year") val year: String? = null,
    @SerializedName("background") val background: String? = null,
    @SerializedName("logo") val logo: String? = null,
    @SerializedName("popularities") val popularities: StremioPopularities? = null,
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("releaseInfo") val releaseInfo: String? = null,
    @SerializedName("trailerStreams") val trailerStreams: List<StremioTrailerStream>? = null,
    @SerializedName("links") val links: List<StremioLink>? = null,
    @SerializedName("behaviorHints") val behaviorHints: StremioBehaviorHints? = null
)
