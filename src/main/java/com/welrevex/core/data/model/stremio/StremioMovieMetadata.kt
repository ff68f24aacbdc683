package com.welrevex.core.data.model.stremio

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so any subset of fields may be present. genre and genres are
 * separate fields, and neither fills the other. Only imdb_id and moviedb_id use b_2 strings that
 * differ from their property names. runtime, year and imdbRating are held as strings, not numbers.
 */
data class StremioMovieMetadata(
    @b_2("awards") val awards: String? = null,
    @b_2("cast") val cast: List<String>? = null,
    @b_2("country") val country: String? = null,
    @b_2("description") val description: String? = null,
    @b_2("director") val director: List<String>? = null,
    @b_2("dvdRelease") val dvdRelease: String? = null,
    @b_2("genre") val genre: List<String>? = null,
    @b_2("genres") val genres: List<String>? = null,
    @b_2("imdbRating") val imdbRating: String? = null,
    @b_2("imdb_id") val imdbId: String? = null,
    @b_2("moviedb_id") val movieDbId: Int? = null,
    @b_2("name") val name: String? = null,
    @b_2("popularity") val popularity: Double? = null,
    @b_2("poster") val poster: String? = null,
    @b_2("released") val released: String? = null,
    @b_2("runtime") val runtime: String? = null,
    @b_2("trailers") val trailers: List<StremioTrailer>? = null,
    @b_2("type") val type: String? = null,
    @b_2("writer") val writer: List<String>? = null,
    @b_2("year") val year: String? = null,
    @b_2("background") val background: String? = null,
    @b_2("logo") val logo: String? = null,
    @b_2("popularities") val popularities: StremioPopularities? = null,
    @b_2("slug") val slug: String? = null,
    @b_2("id") val id: String? = null,
    @b_2("releaseInfo") val releaseInfo: String? = null,
    @b_2("trailerStreams") val trailerStreams: List<StremioTrailerStream>? = null,
    @b_2("links") val links: List<StremioLink>? = null,
    @b_2("behaviorHints") val behaviorHints: StremioBehaviorHints? = null
)
