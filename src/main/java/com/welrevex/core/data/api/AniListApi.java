/*
 * Declares suspend-style Retrofit calls that POST a GraphQL request body to the base URL itself
 * and parse either a list or a details response.
 */
package com.welrevex.core.data.api;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.welrevex.core.data.model.anime.AnimeDetailsResponse;
import com.welrevex.core.data.model.anime.AnimeListResponse;
import com.welrevex.core.data.model.anime.GraphQLRequest;

import kotlin.coroutines.Continuation;

public interface AniListApi {

    /**
     * Both methods post to the same path, so only the query inside the request and the expected
     * response type tell them apart.
     */
    @POST(".")
    Object getAnimeData(@Body GraphQLRequest request, Continuation<? super Response<AnimeListResponse>> continuation);

    @POST(".")
    Object getAnimeDetails(@Body GraphQLRequest request, Continuation<? super Response<AnimeDetailsResponse>> continuation);
}
