/*
 * Declares Retrofit suspend calls to a site whose responses all come back as raw strings, HTML or
 * ajax payloads for callers to parse. A lookup can walk from a details page by id, to its episode
 * list, to the servers for one episode, and then to the source link for one server id.
 */
package com.welrevex.core.data.api;

import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import kotlin.coroutines.Continuation;

public interface HiAnimeApiService {
    
    @GET("home")
    Object getHomePage(Continuation<? super Response<String>> continuation);
    
    @GET("search")
    Object searchAnime(
            @Query("keyword") String keyword,
            @Query("page") int page,
            Continuation<? super Response<String>> continuation
    );
    
    @GET("watch/{id}")
    Object getAnimeDetails(
            @Path("id") String animeId,
            Continuation<? super Response<String>> continuation
    );
    
    /**
     * The id goes in the path here, unlike the two calls after it, which pass their ids as query
     * parameters.
     */
    @GET("ajax/v2/episode/list/{id}")
    Object getEpisodeList(
            @Path("id") String id,
            Continuation<? super Response<String>> continuation
    );
    
    @GET("ajax/v2/episode/servers")
    Object getEpisodeServers(
            @Query("episodeId") String episodeId,
            Continuation<? super Response<String>> continuation
    );
    
    @GET("ajax/v2/episode/sources")
    Object getServerLink(
            @Query("id") String id,
            Continuation<? super Response<String>> continuation
    );
    
    /**
     * The three listing calls differ only in path, and each pages with an int page query.
     */
    @GET("latest")
    Object getRecentAnime(
            @Query("page") int page,
            Continuation<? super Response<String>> continuation
    );
    
    @GET("dubbed-anime")
    Object getDubbedAnime(
            @Query("page") int page,
            Continuation<? super Response<String>> continuation
    );
    
    @GET("most-popular")
    Object getPopularAnime(
            @Query("page") int page,
            Continuation<? super Response<String>> continuation
    );
}
