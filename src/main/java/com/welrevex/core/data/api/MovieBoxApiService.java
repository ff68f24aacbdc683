/*
 * Declares Retrofit suspend calls to a mobile backend under one absolute path prefix, plus three
 * host constants. The leading slash on each relative path makes Retrofit drop any path in the base
 * URL and keep only its scheme and host. Detail lookup works either by subject id or by a
 * caller-supplied path through @Url. The play and resource calls select a season and an episode or
 * episode range.
 */
package com.welrevex.core.data.api;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import com.welrevex.core.data.model.moviebox.MovieBoxDetailResponse;
import com.welrevex.core.data.model.moviebox.MovieBoxPlayInfoResponse;
import com.welrevex.core.data.model.moviebox.MovieBoxRankingResponse;
import com.welrevex.core.data.model.moviebox.MovieBoxResourceResponse;
import com.welrevex.core.data.model.moviebox.MovieBoxSearchResponse;
import com.welrevex.core.data.model.moviebox.MovieBoxSeasonInfoResponse;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import kotlin.coroutines.Continuation;

public interface MovieBoxApiService {

    /**
     * Interface fields are implicitly public static final, so Companion and the host strings are
     * constants reachable without an instance.
     */
    MovieBoxApiCompanion Companion = MovieBoxApiCompanion.INSTANCE;

    /** The companion object; its host constants are the fields below. */
    final class MovieBoxApiCompanion {
        /**
         * The single instance; the private constructor below prevents any other from being made.
         */
        public static final MovieBoxApiCompanion INSTANCE = new MovieBoxApiCompanion();

        private MovieBoxApiCompanion() {
        }
    }


    /**
     * Each host string has no path or trailing slash, which fits the absolute endpoint paths
     * below.
     */
    String HOST_API =  "https://api3.aoneroom.com";

    String HOST_GATEWAY_API = "https://apig.inmoviebox.com";

    String HOST_GATEWAY = "https://gapi.inmoviebox.com";



    /**
     * Returns the raw ResponseBody, so the caller decides how to read the config; host and keys go
     * as query values.
     */
    @GET("/wefeed-mobile-bff/app/config")
    Object getAppConfig(
            @Query("host") String host,
            @Query("keys") String keys,
            Continuation<? super Response<ResponseBody>> continuation
    );

    @GET("/wefeed-mobile-bff/subject-api/get")
    Object getSubjectDetail(
            @Query("subjectId") String subjectId,
            Continuation<? super Response<MovieBoxDetailResponse>> continuation
    );

    @GET
    Object getSubjectDetailByUrl(
            @Url String detailPath,
            Continuation<? super Response<MovieBoxDetailResponse>> continuation
    );

    /**
     * Takes a prebuilt okhttp RequestBody, so the caller sets the content type and encoding of the
     * search payload.
     */
    @POST("/wefeed-mobile-bff/subject-api/search/v2")
    Object search(
            @Body RequestBody request,
            Continuation<? super Response<MovieBoxSearchResponse>> continuation
    );

    @GET("/wefeed-mobile-bff/subject-api/season-info")
    Object getSeasonInfo(
            @Query("subjectId") String subjectId,
            Continuation<? super Response<MovieBoxSeasonInfoResponse>> continuation
    );

    /**
     * se and ep are primitive ints with no defaults, so every call sends both along with subjectId
     * and host.
     */
    @GET("/wefeed-mobile-bff/subject-api/play-info")
    Object getPlayInfo(
            @Query("subjectId") String subjectId,
            @Query("se") int se,
            @Query("ep") int ep,
            @Query("host") String host,
            Continuation<? super Response<MovieBoxPlayInfoResponse>> continuation
    );

    /**
     * All twelve query parameters are sent on every call. The ten int ones are primitives and
     * cannot be null, so none of them can be left out.
     */
    @GET("/wefeed-mobile-bff/subject-api/resource")
    Object getResource(
            @Query("subjectId") String subjectId,
            @Query("se") int se,
            @Query("epFrom") int epFrom,
            @Query("epTo") int epTo,
            @Query("startPosition") int startPosition,
            @Query("endPosition") int endPosition,
            @Query("host") String host,
            @Query("all") int all,
            @Query("page") int page,
            @Query("pagerMode") int pagerMode,
            @Query("perPage") int perPage,
            @Query("resolution") int resolution,
            Continuation<? super Response<MovieBoxResourceResponse>> continuation
    );

    /**
     * tabId and categoryType choose the ranking list, while page and perPage slice it.
     */
    @GET("/wefeed-mobile-bff/tab/ranking-list")
    Object getRankingList(
            @Query("host") String host,
            @Query("tabId") int tabId,
            @Query("categoryType") String categoryType,
            @Query("page") int page,
            @Query("perPage") int perPage,
            Continuation<? super Response<MovieBoxRankingResponse>> continuation
    );
}
