/*
 * Gson model of a lookup response that sorts matches into five JSON lists by kind; only movie
 * matches are typed, while the other lists keep untyped elements.
 */
package com.welrevex.core.data.model.movie

import com.google.gson.annotations.SerializedName

data class FindResponse(
    @field:SerializedName("movie_results")
    val movieResults: List<MovieResult?>?,
    @field:SerializedName("person_results")
    val personResults: List<Any?>?,
    @field:SerializedName("tv_episode_results")
    val tvEpisodeResults: List<Any?>?,
    @field:SerializedName("tv_results")
    val tvResults: List<Any?>?,
    @field:SerializedName("tv_season_results")
    val tvSeasonResults: List<Any?>?
)
