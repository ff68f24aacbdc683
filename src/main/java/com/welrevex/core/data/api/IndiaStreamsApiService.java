/*
 * Declares one catalog fetch whose continuation takes the parsed body directly, without a Response
 * wrapper, so Retrofit throws on a non-success status instead of returning it.
 */
package com.welrevex.core.data.api;

import retrofit2.http.GET;
import retrofit2.http.Path;

import com.welrevex.core.data.model.stremio.StremioSearchResponse;

import kotlin.coroutines.Continuation;

public interface IndiaStreamsApiService {

    @GET("catalog/movie/{catalog}.json")
    Object getMovies(
        @Path("catalog") String catalog,
        Continuation<? super StremioSearchResponse> continuation
    );
}
