/*
 * Declares paged listing calls and an availability check against a site, each returning the raw
 * response text.
 */
package com.welrevex.core.data.api;

import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import kotlin.coroutines.Continuation;

public interface VidSrcApiService {

    /**
     * The page number is a path segment in all three listings.
     */
    @GET("episodes/{page}")
    Object getLatestEpisodes(
        @Path("page") int page,
        Continuation<? super Response<String>> continuation
    );

    @GET("tv/{page}")
    Object getTvList(
        @Path("page") int page,
        Continuation<? super Response<String>> continuation
    );

    @GET("movie/{page}")
    Object getMovieList(
        @Path("page") int page,
        Continuation<? super Response<String>> continuation
    );

    /**
     * check is a primitive and always sent, while a null tmdb makes Retrofit drop that parameter.
     */
    @GET("directstream.php")
    Object checkAvailability(
        @Query("video_id") String videoId,
        @Query("check") int check,
        @Query("tmdb") Integer tmdb, // Integer for null safety
        Continuation<? super Response<String>> continuation
    );
}
