/*
 * Declares a config fetch keyed by an int version code, and an update check against a
 * caller-supplied URL that is parsed into NewUpdateResponse.
 */
package com.welrevex.core.data.api;

import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import com.welrevex.core.data.model.rr.Config;
import com.welrevex.core.data.model.rr.NewUpdateResponse;

import kotlin.coroutines.Continuation;

public interface RomReviewerApiService {

    @GET("getconfig/torrvilla")
    Object getConfig(
        @Query("vCode") int vCode,
        Continuation<? super Response<Config>> continuation
    );
    @GET
    Object checkForUpdate(@Url String url, Continuation<? super Response<NewUpdateResponse>> continuation);
}
