/*
 * Declares three GET calls whose full URL comes from the caller. Each sends a user agent, and two
 * of them pass search terms and category numbers as query parameters.
 */
package com.welrevex.core.data.api;

import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

import kotlin.coroutines.Continuation;

public interface TorrentApiService {

    /**
     * Response<Void> discards the body, so only the status and headers of the reply are available
     * to the caller.
     */
    @GET
    Object get1337xResponse(
        @Url String url,
        @Header("User-Agent") String userAgent,
        Continuation<? super Response<Void>> continuation
    );

    @GET
    Object getBitSearchResponse(
        @Url String baseUrl,
        @Header("User-Agent") String userAgent,
        @Query("q") String query,
        @Query("category") int category,
        @Query("subcat") int subcat,
        Continuation<? super Response<String>> continuation
    );

    /**
     * newQuery, sCat and search map to the query names new, s_cat and search; the two ints are
     * always sent.
     */
    @GET
    Object getTorrentDownloads(
        @Url String url,
        @Header("User-Agent") String userAgent,
        @Query("new") int newQuery,
        @Query("s_cat") int sCat,
        @Query("search") String search,
        Continuation<? super Response<String>> continuation
    );
}
