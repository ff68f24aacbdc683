package app.stream

import androidx.paging.Pager
import androidx.paging.PagingConfig
import app.garnetix.ErrorCodeRanges
import app.garnetix.InterceptorHolder
import com.welrevex.core.data.api.TmdbApiService
import com.welrevex.core.data.model.common.ErrorState
import java.io.IOException
import timber.log.Timber

class TmdbRepository(private val apiKey: String?){
    /**
     * Built once per repository from the shared Retrofit instance, so all calls here go through
     * its interceptors.
     */
    private val api: TmdbApiService = InterceptorHolder.getRetrofit().create(TmdbApiService::class.java)

    /**
     * Every fetch method here follows the same shape: success with the body, a failure mapped from
     * the status code, or a failure from a caught exception. The value is typed Any, so callers
     * must cast it.
     */
    suspend fun getMovieCredits(
        movieId: String
    ): Result<Any> {
        try {
            val tmdbResponse = api.getMovieCredits(
                movieId = movieId,
                apiKey = getApiKey()
            )
            Timber.i("Response: $tmdbResponse")
            val response = tmdbResponse.raw()
            val result = tmdbResponse.body()
            return if (response.isSuccessful) {
                // A successful response with a null body throws here. The general catch below then
                // returns it as a failure wrapping that exception.
                Result.success(result!!)
            } else {
                // The generic range is tested before serverDown, so a code in both maps to
                // GenericApiError. A code in neither, such as a 3xx, ends as Undefined.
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

    suspend fun getMovieDetails(movieId:String):Result<Any>{
        try {
            val tmdbResponse = api.getMovieDetails(
                movieId = movieId,
                apiKey = getApiKey()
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
            val tmdbResponse = api.getMovie(
                id = id,
                apiKey = getApiKey(),
                movieId = movieId,
                language = "IN"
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
            val tmdbResponse = api.getRelatedMovieList(
                movieId = movieId,
                apiKey = getApiKey()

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
            val tmdbResponse = api.getTrendingMovie(
                mediaType = mediaType,
                timeWindow = timeWindow,
                apiKey = getApiKey()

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
            val tmdbResponse = api.getTvShowDetails(
                tvShowId = tvShowId,
                apiKey = getApiKey()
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
     * Each collection of the returned flow starts paging from its own new SearchPagingSource,
     * built with this repository and the query.
     */
    fun searchMovies(query:String)= Pager(
        config = PagingConfig(pageSize = 20, enablePlaceholders = false), // Adjust page size as needed
        pagingSourceFactory = { SearchPagingSource(this,query) }
    ).flow

    /**
     * Throws when no key was passed in. Inside the suspend methods below, the call sits in the
     * try, so the general catch turns this into a failure Result instead of letting it escape.
     */
    fun getApiKey(): String {
        return apiKey ?: throw IllegalStateException(
            "TMDB apiKey not set in TmdbRepository"
        )
    }
}
