/*
 * Declares Retrofit suspend calls for a content service. Every content request carries an
 * Authorization header and a user agent, both passed in by the caller. getOAuthToken is the one
 * method with no Authorization parameter, and it posts a string map as its body. A caller
 * therefore needs credentials in hand before any content request can be made.
 */
package com.welrevex.core.data.api;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.welrevex.core.data.model.garnetix.AnimeDetails;
import com.welrevex.core.data.model.garnetix.AnimeResponse;
import com.welrevex.core.data.model.garnetix.AuthResponse;
import com.welrevex.core.data.model.garnetix.EpisodeList;
import com.welrevex.core.data.model.garnetix.SearchResponse;
import com.welrevex.core.data.model.garnetix.VideoStreamResponse;

import java.util.Map;

import kotlin.coroutines.Continuation;

public interface GarneTixApiService {

    /**
     * Both ids are plain string path values, while auth and agent are sent as headers exactly as
     * given.
     */
    @GET("v4/content/{animeId}/video/{episodeId}")
    Object getVideoStream(
        @Path("animeId") String animeId,
        @Path("episodeId") String episodeId,
        @Header("Authorization") String auth,
        @Header("user-agent") String agent,
        Continuation<? super Response<VideoStreamResponse>> continuation
    );

    /**
     * The map is serialized as the request body by whatever converter the Retrofit instance was
     * built with.
     */
    @POST("oauth/token")
    Object getOAuthToken(
        @Body Map<String, String> requestBody,
        @Header("user-agent") String agent,
        Continuation<? super Response<AuthResponse>> continuation
    );

    @GET("v4/content/{animeId}/episodes")
    Object getEpisodeList(
        @Path("animeId") String animeId,
        @Header("Authorization") String auth,
        @Header("user-agent") String agent,
        Continuation<? super Response<EpisodeList>> continuation
    );

    @GET("v4/content/{animeId}/extensive")
    Object getAnimeDetails(
        @Path("animeId") String animeId,
        @Header("Authorization") String auth,
        @Header("user-agent") String agent,
        Continuation<? super Response<AnimeDetails>> continuation
    );

    /**
     * start and limit page the index as an offset and a count. For example, start 20 with limit 20
     * asks for the second block of twenty.
     */
    @GET("v4/content/index")
    Object getPopularAnime(
        @Query("start") int start,
        @Query("limit") int limit,
        @Header("Authorization") String auth,
        @Header("user-agent") String agent,
        Continuation<? super Response<AnimeResponse>> continuation
    );

    /**
     * The query goes into a path segment, so Retrofit URL-encodes it as a path value.
     */
    @GET("v4/search/{query}")
    Object searchAnime(
        @Path("query") String query,
        @Header("Authorization") String auth,
        @Header("user-agent") String agent,
        Continuation<? super Response<SearchResponse>> continuation
    );
}
