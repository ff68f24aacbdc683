/*
 * Declares a search call and a metadata call against a catalog service. Each has fixed headers set
 * in its annotation, so callers pass only the query or id.
 */
package com.welrevex.core.data.api;

import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

import com.welrevex.core.data.model.stremio.StremioMovieMetadataResponse;
import com.welrevex.core.data.model.stremio.StremioSearchResponse;

import kotlin.coroutines.Continuation;

public interface StremioApiService {
    
    /**
     * The search term is substituted after search= inside the last path segment and is
     * path-encoded. The fixed headers include an Origin and a Referer, which the metadata call
     * omits.
     */
    @GET("catalog/movie/top/search={searchQuery}.json")
    @Headers({
        "Connection: keep-alive",
        "Accept: */*",
        "User-Agent: Mozilla/5.0 (Macintosh; Intel Mac OS X 15_4_1) AppleWebKit/537.36 (KHTML, like Gecko) QtWebEngine/5.15.2 Chrome/83.0.4103.122 Safari/537.36",
        "Origin: https://app.strem.io",
        "Sec-Fetch-Site: same-site",
        "Sec-Fetch-Mode: cors",
        "Sec-Fetch-Dest: empty",
        "Referer: https://app.strem.io/shell-v4.4/"
    })
    Object searchMovies(
        @Path("searchQuery") String searchQuery,
        Continuation<? super Response<StremioSearchResponse>> continuation
    );
    
    /**
     * Takes the id as a path segment; its header set is the search one minus Origin and Referer.
     */
    @GET("meta/movie/{imdbId}.json")
    @Headers({
        "Connection: keep-alive",
        "Accept: */*",
        "User-Agent: Mozilla/5.0 (Macintosh; Intel Mac OS X 15_4_1) AppleWebKit/537.36 (KHTML, like Gecko) QtWebEngine/5.15.2 Chrome/83.0.4103.122 Safari/537.36",
        "Sec-Fetch-Site: same-site",
        "Sec-Fetch-Mode: cors",
        "Sec-Fetch-Dest: empty"
    })
    Object getMovieMetadata(
        @Path("imdbId") String imdbId,
        Continuation<? super Response<StremioMovieMetadataResponse>> continuation
    );
}
