/*
 * Models a single movie entry parsed by Gson, binding each nullable property to its snake_case
 * JSON key, so a key absent from the JSON leaves null.
 */
package com.welrevex.core.data.model.movie

import com.google.gson.annotations.SerializedName

/**
 * It has the same fields as MovieResponse.Result minus genre_ids, imdb_id and the two unannotated
 * ids, so it cannot hold those values.
 */
data class MovieResult(
    @SerializedName("adult")
    val adult: Boolean?,
    @SerializedName("backdrop_path")
    val backdropPath: String?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("original_language")
    val originalLanguage: String?,
    @SerializedName("original_title")
    val originalTitle: String?,
    @SerializedName("overview")
    val overview: String?,
    @SerializedName("popularity")
    val popularity: Double?,
    @SerializedName("poster_path")
    val posterPath: String?,
    @SerializedName("release_date")
    val releaseDate: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("video")
    val video: Boolean?,
    @SerializedName("vote_average")
    val voteAverage: Double?,
    @SerializedName("vote_count")
    val voteCount: Int?
)
