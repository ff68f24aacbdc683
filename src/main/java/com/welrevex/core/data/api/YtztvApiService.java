/*
 * Declares stream lookups for a movie by id and for one series episode, each returning the parsed
 * body directly, so HTTP errors throw.
 */
package com.welrevex.core.data.api;

import retrofit2.http.GET;
import retrofit2.http.Path;

import com.welrevex.core.data.model.ytztv.YtztvResponse;

import kotlin.coroutines.Continuation;

public interface YtztvApiService {

    @GET("stream/movie/{imdbId}.json")
    Object getMovieStreams(
        @Path("imdbId") String imdbId,
        Continuation<? super YtztvResponse> continuation
    );

    /**
     * The id, season and episode fill one path segment joined by colons. For example, id abc,
     * season 2 and episode 5 become abc:2:5.json.
     */
    @GET("stream/series/{imdbId}:{season}:{episode}.json")
    Object getSeriesStreams(
        @Path("imdbId") String imdbId,
        @Path("season") int season,
        @Path("episode") int episode,
        Continuation<? super YtztvResponse> continuation
    );
}
