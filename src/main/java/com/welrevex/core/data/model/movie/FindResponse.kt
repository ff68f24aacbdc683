package com.welrevex.core.data.model.movie

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Only movie results are typed; the other lists stay List<Any?>, and any list or entry may be
 * null.
 */
data class FindResponse(
    @field:JsonName("movie_results")
    val movieResults: List<MovieResult?>?,
    @field:JsonName("person_results")
    val personResults: List<Any?>?,
    @field:JsonName("tv_episode_results")
    val tvEpisodeResults: List<Any?>?,
    @field:JsonName("tv_results")
    val tvResults: List<Any?>?,
    @field:JsonName("tv_season_results")
    val tvSeasonResults: List<Any?>?
)
