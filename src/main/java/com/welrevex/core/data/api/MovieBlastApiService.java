/*
 * Declares Retrofit suspend calls to a media service that takes a token as the last path segment
 * of every endpoint, rather than as a header or query value. The two listing calls page with a
 * page query. Search and the two detail calls take no page.
 */
package com.welrevex.core.data.api;

import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.welrevex.core.data.model.movieblast.MovieBlastDetailResponse;
import com.welrevex.core.data.model.movieblast.MovieBlastMobileResponse;
import com.welrevex.core.data.model.movieblast.MovieBlastResponse;
import com.welrevex.core.data.model.movieblast.MovieBlastSearchResponse;

import kotlin.coroutines.Continuation;

public interface MovieBlastApiService {

    @GET("api/media/mobile/{token}")
    Object getMobileContent(
        @Path("token") String token,
        Continuation<? super Response<MovieBlastMobileResponse>> continuation
    );

    /**
     * Category here, and genre name below, sit in the path ahead of the token; both calls parse
     * into the same MovieBlastResponse.
     */
    @GET("api/genres/{category}/all/{token}")
    Object getMoviesByCategory(
        @Path("category") String category,
        @Path("token") String token,
        @Query("page") int page,
        Continuation<? super Response<MovieBlastResponse>> continuation
    );

    @GET("api/genres/media/names/{genreName}/{token}")
    Object getMoviesByGenreName(
        @Path("genreName") String genreName,
        @Path("token") String token,
        @Query("page") int page,
        Continuation<? super Response<MovieBlastResponse>> continuation
    );

    /**
     * The search term is a path value, so Retrofit URL-encodes it before it is placed ahead of the
     * token.
     */
    @GET("api/search/{query}/{token}")
    Object search(
        @Path("query") String query,
        @Path("token") String token,
        Continuation<? super Response<MovieBlastSearchResponse>> continuation
    );

    /**
     * Media and series details both take numeric ids and parse into the same detail response type.
     */
    @GET("api/media/detail/{id}/{token}")
    Object getMediaDetail(
        @Path("id") int id,
        @Path("token") String token,
        Continuation<? super Response<MovieBlastDetailResponse>> continuation
    );

    @GET("api/series/show/{id}/{token}")
    Object getSeriesDetail(
        @Path("id") int id,
        @Path("token") String token,
        Continuation<? super Response<MovieBlastDetailResponse>> continuation
    );
}
