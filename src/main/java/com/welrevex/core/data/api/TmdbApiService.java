/*
 * Declares Retrofit suspend calls to a movie and TV metadata API under a version-3 path prefix,
 * each sending the API key as a query parameter. Lists page with an int page, details take string
 * ids, and season and episode calls add numeric path segments. Most methods wrap the body in a
 * Response. searchMovies returns the parsed body directly, so a non-success status throws there
 * instead of coming back as a Response.
 */
package com.welrevex.core.data.api;

import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.welrevex.core.data.model.movie.FindResponse;
import com.welrevex.core.data.model.movie.MovieCredits;
import com.welrevex.core.data.model.movie.MovieDetails;
import com.welrevex.core.data.model.movie.MovieResponse;
import com.welrevex.core.data.model.movie.RelatedMovies;
import com.welrevex.core.data.model.tv.ExternalIds;
import com.welrevex.core.data.model.tv.TvSeasonDetails;
import com.welrevex.core.data.model.tv.TvShowDetails;
import com.welrevex.core.data.model.tv.TvShowResponse;

import kotlin.coroutines.Continuation;

public interface TmdbApiService {

    /**
     * type is a list name placed in the path; region is a nullable String, which Retrofit omits
     * when null.
     */
    @GET("3/movie/{type}")
    Object getMovie(
        @Path("type") String type,
        @Query("api_key") String apiKey,
        @Query("page") int page,
        @Query("region") String region,
        Continuation<? super Response<MovieResponse>> continuation
    );

    @GET("3/movie/{id}")
    Object getMovieDetails(
        @Path("id") String id,
        @Query("api_key") String apiKey,
        Continuation<? super Response<MovieDetails>> continuation
    );

    /**
     * Returns the recommendations list for one id, parsed as RelatedMovies.
     */
    @GET("3/movie/{id}/recommendations")
    Object getRelatedMovieList(
        @Path("id") String id,
        @Query("api_key") String apiKey,
        Continuation<? super Response<RelatedMovies>> continuation
    );

    /**
     * Besides page, it sends a query value, which is omitted when null.
     */
    @GET("3/tv/{type}")
    Object getTvShow(
        @Path("type") String type,
        @Query("api_key") String apiKey,
        @Query("page") int page,
        @Query("query") String query,
        Continuation<? super Response<TvShowResponse>> continuation
    );

    /**
     * The append parameter is fixed in the template, so external ids arrive in the same response;
     * Retrofit adds api_key after it.
     */
    @GET("3/tv/{id}?append_to_response=external_ids")
    Object getTvShowDetails(
        @Path("id") String id,
        @Query("api_key") String apiKey,
        Continuation<? super Response<TvShowDetails>> continuation
    );

    /**
     * seasonNumber is an int path segment following the show id.
     */
    @GET("3/tv/{id}/season/{season_number}")
    Object getTvSeasonDetails(
        @Path("id") String id,
        @Path("season_number") int seasonNumber,
        @Query("api_key") String apiKey,
        Continuation<? super Response<TvSeasonDetails>> continuation
    );

    /**
     * type and timeWindow are both path values, and the body is parsed as MovieResponse whatever
     * type is sent.
     */
    @GET("3/trending/{type}/{time_window}")
    Object getTrendingMovie(
        @Path("type") String type,
        @Path("time_window") String timeWindow,
        @Query("api_key") String apiKey,
        Continuation<? super Response<MovieResponse>> continuation
    );

    /**
     * The TV variant fixes tv in the path and needs only the time window.
     */
    @GET("3/trending/tv/{time_window}")
    Object getTrendingTvShow(
        @Path("time_window") String timeWindow,
        @Query("api_key") String apiKey,
        Continuation<? super Response<TvShowResponse>> continuation
    );

    /**
     * externalSource tells the service which kind of id externalId is.
     */
    @GET("3/find/{external_id}")
    Object find(
        @Path("external_id") String externalId,
        @Query("api_key") String apiKey,
        @Query("external_source") String externalSource,
        Continuation<? super Response<FindResponse>> continuation
    );

    @GET("3/movie/{id}/credits")
    Object getMovieCredits(
        @Path("id") String id,
        @Query("api_key") String apiKey,
        Continuation<? super Response<MovieCredits>> continuation
    );

    /**
     * TV credits are parsed into the same MovieCredits model as movie credits.
     */
    @GET("3/tv/{id}/credits")
    Object getTvShowCredits(
        @Path("id") String id,
        @Query("api_key") String apiKey,
        Continuation<? super Response<MovieCredits>> continuation
    );

    /**
     * The continuation expects MovieResponse itself rather than a Response, so an HTTP error
     * throws from the call instead of being returned.
     */
    @GET("3/search/movie")
    Object searchMovies(
        @Query("query") String query,
        @Query("page") int page,
        @Query("api_key") String apiKey,
        Continuation<? super MovieResponse> continuation
    );

    @GET("3/search/tv")
    Object searchTvShows(
        @Query("query") String query,
        @Query("page") int page,
        @Query("api_key") String apiKey,
        Continuation<? super Response<TvShowResponse>> continuation
    );

    /**
     * Three path values locate one episode: tvId is a string, while the season and episode numbers
     * are ints.
     */
    @GET("3/tv/{tv_id}/season/{season_number}/episode/{episode_number}/external_ids")
    Object getTvEpisodeExternalIds(
        @Path("tv_id") String tvId,
        @Path("season_number") int seasonNumber,
        @Path("episode_number") int episodeNumber,
        @Query("api_key") String apiKey,
        Continuation<? super Response<ExternalIds>> continuation
    );
}
