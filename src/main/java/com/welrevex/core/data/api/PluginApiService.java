/*
 * Declares two GET calls to caller-supplied URLs. One sends a set of browser-like fetch headers,
 * the other only a user agent, and each is parsed into its own response model.
 */
package com.welrevex.core.data.api;

import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

import com.welrevex.core.data.model.movie.MediaFusionResponse;
import com.welrevex.core.data.model.movie.TorrentIOResponse;

import kotlin.coroutines.Continuation;

public interface PluginApiService {
    /**
     * Every header is a parameter, so callers supply each value; Retrofit leaves off any header
     * whose value is null.
     */
    @GET
    Object getMediaFusion(
        @Url String url,
        @Header("User-Agent") String userAgent,
        @Header("Accept") String accept,
        @Header("Origin") String origin,
        @Header("Sec-Fetch-Site") String secFetchSite,
        @Header("Sec-Fetch-Mode") String secFetchMode,
        @Header("Sec-Fetch-Dest") String secFetchDest,
        @Header("Referer") String referer,
        Continuation<? super Response<MediaFusionResponse>> continuation
    );

    /**
     * Only User-Agent is added here; the url is used whole, or resolved against the base URL if
     * relative.
     */
    @GET
    Object getTorrentIO(
        @Url String url,
        @Header("User-Agent") String userAgent,
        Continuation<? super Response<TorrentIOResponse>> continuation
    );
}
