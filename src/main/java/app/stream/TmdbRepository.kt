/*
 * Wraps a Retrofit TMDB service so each call returns a Kotlin Result instead of throwing. Every
 * fetch sends the stored API key and logs the response through Timber. A 2xx reply becomes success
 * with its body, an error status becomes an ErrorState chosen by ErrorCodeRanges, an IOException
 * becomes NoInternetException, and any other exception becomes a wrapping Exception. The movie
 * calls and getTvShowDetails repeat that mapping inline and return Result<Any>, while the later TV
 * calls share the private fetch helper and keep their response type. searchMovies instead hands
 * the repository to a paging factory and returns a Flow.
 */
package app.stream

import androidx.paging.Pager
import androidx.paging.PagingConfig
import app.garnetix.ErrorCodeRanges
import app.garnetix.InterceptorHolder
import com.welrevex.core.data.api.TmdbApiService
import com.welrevex.core.data.model.common.ErrorState
import com.welrevex.core.data.model.movie.MovieCredits
import com.welrevex.core.data.model.tv.TvSeasonDetails
import com.welrevex.core.data.model.tv.TvShowResponse
import java.io.IOException
import retrofit2.Response
import timber.log.Timber

/**
 * apiKey may be null at construction; nothing fails until a request calls getApiKey.
 */
class TmdbRepository(private val apiKey: String?){
    /**
     * Built once per repository from the service that InterceptorHolder supplies, so every method
     * below goes through this one api instance.
     */
    val api: TmdbApiService = InterceptorHolder.getTmdbService().create(TmdbApiService::class.java)

    suspend fun getMovieCredits(
        movieId: String
    ): Result<Any> {
        // getApiKey runs inside this try, so a missing key raises an IllegalStateException that is
        // caught below and returned as a wrapped failure rather than thrown to the caller.
        try {
            val tmdbResponse = api.getMovieCredits(
                movieId,
                getApiKey()
            )
            Timber.i("Response: $tmdbResponse")
            // raw() is the underlying OkHttp response; its code and isSuccessful (200 through 299)
            // drive the mapping, while body() below gives the parsed object.
            val response = tmdbResponse.raw()
            val result = tmdbResponse.body()
            return if (response.isSuccessful) {
                // A 2xx reply with no body makes !! throw a NullPointerException, which the
                // general catch turns into a failure.
                Result.success(result!!)
            } else {
                // The generic range is tested before serverDown, so a code in both ranges maps to
                // GenericApiError carrying that code, and a code in neither range becomes
                // Undefined.
                when (response.code) {
                    in ErrorCodeRanges.generic -> {
                        Result.failure(ErrorState.GenericApiError(response.code))

                    }

                    in ErrorCodeRanges.serverDown -> {
                        Result.failure(ErrorState.ServerDownError)

                    }

                    else -> {
                        Result.failure(ErrorState.Undefined)
                    }
                }

            }
        } catch (e: IOException) {
            // Any IOException from the call, such as a failed connection, is reported as
            // NoInternetException.
            return Result.failure(ErrorState.NoInternetException)

        } catch (e: Exception) {
            // Every other exception, including the missing-key and null-body cases, is wrapped in
            // a new Exception whose cause is the original.
            return Result.failure(Exception(e))

        }
    }

    suspend fun getMovieDetails(movieId:String):Result<Any>{
        try {
            // Same steps and mapping as getMovieCredits, against the details endpoint.
            val tmdbResponse = api.getMovieDetails(
                movieId,
                getApiKey()
            )
            Timber.i("Response: $tmdbResponse")
            val response = tmdbResponse.raw()
            val result = tmdbResponse.body()
            return if (response.isSuccessful) {
                Result.success(result!!)
            } else {
                when (response.code) {
                    in ErrorCodeRanges.generic -> {
                        Result.failure(ErrorState.GenericApiError(response.code))

                    }

                    in ErrorCodeRanges.serverDown -> {
                        Result.failure(ErrorState.ServerDownError)

                    }

                    else -> {
                        Result.failure(ErrorState.Undefined)
                    }
                }

            }
        } catch (e: IOException) {
            return Result.failure(ErrorState.NoInternetException)

        } catch (e: Exception) {
            return Result.failure(Exception(e))

        }
    }

    suspend fun getMovie(id: String, movieId: Int): Result<Any> {
        try {
            // Arguments follow the api method's order: the String id, the key, the Int movieId,
            // then the fixed string "IN".
            val tmdbResponse = api.getMovie(
                id,
                getApiKey(),
                movieId,
                "IN"
            )
            Timber.i("Response: $tmdbResponse")
            val response = tmdbResponse.raw()
            val result = tmdbResponse.body()
            return if (response.isSuccessful) {
                Result.success(result!!)
            } else {
                when (response.code) {
                    in ErrorCodeRanges.generic -> {
                        Result.failure(ErrorState.GenericApiError(response.code))

                    }

                    in ErrorCodeRanges.serverDown -> {
                        Result.failure(ErrorState.ServerDownError)

                    }

                    else -> {
                        Result.failure(ErrorState.Undefined)
                    }
                }

            }
        } catch (e: IOException) {
            return Result.failure(ErrorState.NoInternetException)

        } catch (e: Exception) {
            return Result.failure(Exception(e))

        }
    }

    suspend fun getRelatedMovies(movieId: String):Result<Any>{
        try {
            // Same mapping again; only the endpoint differs.
            val tmdbResponse = api.getRelatedMovieList(
                movieId,
                getApiKey()

            )
            Timber.i("Response: $tmdbResponse")
            val response = tmdbResponse.raw()
            val result = tmdbResponse.body()
            return if (response.isSuccessful) {
                Result.success(result!!)
            } else {
                when (response.code) {
                    in ErrorCodeRanges.generic -> {
                        Result.failure(ErrorState.GenericApiError(response.code))

                    }

                    in ErrorCodeRanges.serverDown -> {
                        Result.failure(ErrorState.ServerDownError)

                    }

                    else -> {
                        Result.failure(ErrorState.Undefined)
                    }
                }

            }
        } catch (e: IOException) {
            return Result.failure(ErrorState.NoInternetException)

        } catch (e: Exception) {
            return Result.failure(Exception(e))

        }
    }

    suspend fun getTrendingMovie(mediaType:String,timeWindow:String):Result<Any>{
        try {
            // mediaType and timeWindow are passed straight through ahead of the key, and this
            // method does not check their values.
            val tmdbResponse = api.getTrendingMovie(
                mediaType,
                timeWindow,
                getApiKey()

            )
            Timber.i("Response: $tmdbResponse")
            val response = tmdbResponse.raw()
            val result = tmdbResponse.body()
            return if (response.isSuccessful) {
                Result.success(result!!)
            } else {
                when (response.code) {
                    in ErrorCodeRanges.generic -> {
                        Result.failure(ErrorState.GenericApiError(response.code))

                    }

                    in ErrorCodeRanges.serverDown -> {
                        Result.failure(ErrorState.ServerDownError)

                    }

                    else -> {
                        Result.failure(ErrorState.Undefined)
                    }
                }

            }
        } catch (e: IOException) {
            return Result.failure(ErrorState.NoInternetException)

        } catch (e: Exception) {
            return Result.failure(Exception(e))

        }
    }

    suspend fun getTvShowDetails(tvShowId:String):Result<Any>{
        try {
            // TV show details still use the inline mapping and Result<Any>, unlike the typed TV
            // calls further down.
            val tmdbResponse = api.getTvShowDetails(
                tvShowId,
                getApiKey()
            )
            Timber.i("Response: $tmdbResponse")
            val response = tmdbResponse.raw()
            val result = tmdbResponse.body()
            return if (response.isSuccessful) {
                Result.success(result!!)
            } else {
                when (response.code) {
                    in ErrorCodeRanges.generic -> {
                        Result.failure(ErrorState.GenericApiError(response.code))

                    }

                    in ErrorCodeRanges.serverDown -> {
                        Result.failure(ErrorState.ServerDownError)

                    }

                    else -> {
                        Result.failure(ErrorState.Undefined)
                    }
                }

            }
        } catch (e: IOException) {
            return Result.failure(ErrorState.NoInternetException)

        } catch (e: Exception) {
            return Result.failure(Exception(e))

        }
    }

    /**
     * Each collection of the returned flow starts paging from its own new MovieSearchPagingSource,
     * built with this repository and the query.
     */
    fun searchMovies(query:String)= Pager(
        config = PagingConfig(pageSize = 20, enablePlaceholders = false), // Adjust page size as needed
        pagingSourceFactory = TmdbRequestFactory(this, query)
    ).flow

    /**
     * apiKey is a val, so a repository built with null fails every request here and never
     * recovers.
     */
    fun getApiKey(): String {
        return apiKey ?: throw IllegalStateException(
            "TMDB apiKey not set in TmdbRepository"
        )
    }

    // The TV calls, typed for the TV screens.
    suspend fun loadTvShow(type: String, page: Int): Result<TvShowResponse> =
        fetch { api.getTvShow(type, getApiKey(), page, null) }

    /**
     * Trending TV shows for the given time window, typed through fetch.
     */
    suspend fun loadTrendingTvShows(timeWindow: String): Result<TvShowResponse> =
        fetch { api.getTrendingTvShow(timeWindow, getApiKey()) }

    /**
     * query and page go before the key here, matching the api method's parameter order.
     */
    suspend fun searchTvShows(query: String, page: Int): Result<TvShowResponse> =
        fetch { api.searchTvShows(query, page, getApiKey()) }

    /**
     * Credits for a TV show are decoded into the MovieCredits model.
     */
    suspend fun getTvShowCredits(tvShowId: String): Result<MovieCredits> =
        fetch { api.getTvShowCredits(tvShowId, getApiKey()) }

    /**
     * Fetches one season of show id, selected by seasonNumber.
     */
    suspend fun loadTvSeasonDetails(id: String, seasonNumber: Int): Result<TvSeasonDetails> =
        fetch { api.getTvSeasonDetails(id, seasonNumber, getApiKey()) }

    /**
     * The same status and exception mapping as the fetches above.
     */
    private suspend fun <T> fetch(request: suspend () -> Response<T>): Result<T> = try {
        // The lambda only runs here, inside the try, so the getApiKey call in each caller's lambda
        // is covered by the same catches.
        val response = request()
        Timber.i("Response: $response")
        when {
            // Retrofit's Response exposes code() as a method, unlike the OkHttp code property used
            // inline; a null body again throws and lands in the general catch.
            response.isSuccessful -> Result.success(response.body()!!)
            // Checked before serverDown, so a code in both ranges maps to GenericApiError just as
            // in the inline versions.
            response.code() in ErrorCodeRanges.generic -> Result.failure(ErrorState.GenericApiError(response.code()))
            response.code() in ErrorCodeRanges.serverDown -> Result.failure(ErrorState.ServerDownError)
            else -> Result.failure(ErrorState.Undefined)
        }
    } catch (e: IOException) {
        // Connection-level IOExceptions map to NoInternetException, matching the inline catches.
        Result.failure(ErrorState.NoInternetException)
    } catch (e: Exception) {
        // Anything else, such as a missing key or a null body, comes back wrapped with the
        // original as cause.
        Result.failure(Exception(e))
    }
}
