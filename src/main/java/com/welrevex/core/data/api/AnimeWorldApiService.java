/*
 * Declares Retrofit suspend calls against a site whose responses come back as raw HTML strings,
 * leaving all parsing to callers. Series listings page through fixed category paths. Episode pages
 * and episode info are fetched by id. Season episodes go through an admin ajax endpoint chosen by
 * action, season and post ids.
 */
package com.welrevex.core.data.api;

import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import kotlin.coroutines.Continuation;

public interface AnimeWorldApiService {

    /**
     * Search hits the base path itself, with the term in the s query parameter.
     */
    @GET(".")
    Object searchAnime(
            @Query("s") String query,
            Continuation<? super Response<String>> continuation // Return raw HTML
    );

    /**
     * The page number fills a path segment, while the type filter is a literal query string in the
     * template; the next three listings follow the same pattern.
     */
    @GET("category/franchise/shinchan/page/{page}/?type=series")
    Object getShinchanSeries(
            @Path("page") int page,
            Continuation<? super Response<String>> continuation
    );
    @GET("category/franchise/dragon-ball/page/{page}/?type=series")
    Object getDragonBallSeries(
            @Path("page") int page,
            Continuation<? super Response<String>> continuation
    );
    @GET("category/franchise/naruto/page/{page}/?type=series")
    Object getNarutoSeries(
            @Path("page") int page,
            Continuation<? super Response<String>> continuation
    );
    @GET("category/language/hindi/page/{page}/?type=series")
    Object getHindiAnimeSeries(
            @Path("page") int page,
            Continuation<? super Response<String>> continuation
    );

    @GET("episode/{episodeId}")
    Object getEpisodePage(
            @Path("episodeId") String episodeId,
            Continuation<? super Response<String>> continuation
    );

    /**
     * alt is a primitive int, so it is sent on every call alongside the episode id.
     */
    @GET("api/episode/info")
    Object getEpisodeInfo(
            @Query("id") String id,
            @Query("alt") int alt,
            Continuation<? super Response<String>> continuation
    );

    @GET("wp-admin/admin-ajax.php")
    Object getSeasonEpisodes(
            @Query("action") String action,
            @Query("season") int season,
            @Query("post") int post,
            Continuation<? super Response<String>> continuation
    );
    
    @GET("series/{id}")
    Object getAnimeDetails(
            @Path("id") String animeId,
            Continuation<? super Response<String>> continuation
    );

    /**
     * dub and language are reference types, so passing null makes Retrofit leave that parameter
     * out; sort and page are always sent.
     */
    @GET("filter")
    Object filterAnime(
            @Query("sort") int sort,
            @Query("page") int page,
            @Query("dub") Integer dub,
            @Query("language") String language,
            Continuation<? super Response<String>> continuation
    );

}
