/*
 * Searches a streaming catalogue over HTTP and reshapes the reply into the app's MovieResponse.
 * The api property is built once per repository, using an OkHttp client whose shared interceptors
 * and optional cache come from InterceptorHolder. searchMovies calls it and maps each meta into a
 * MovieResponse.Result, returning either success or the caught exception inside a Result.
 */
package app.stream

import com.welrevex.core.data.api.IndiaStreamsApiService
import com.welrevex.core.data.model.movie.MovieResponse
import app.garnetix.ApiHeaderInterceptor
import app.garnetix.InterceptorHolder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

class IndiaStreamsRepository {

    val api: IndiaStreamsApiService = Retrofit.Builder()
        .baseUrl("https://indiastreams.rdata.in/")
        .client(OkHttpClient.Builder().apply {
            connectTimeout(1, TimeUnit.MINUTES)
            readTimeout(60, TimeUnit.SECONDS)
            writeTimeout(60, TimeUnit.SECONDS)
            // BODY level logs full request and response bodies, not just headers.
            addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
            // Application interceptors run in the order added, so this one sees the request before
            // ApiHeaderInterceptor adds its headers.
            addInterceptor(InterceptorHolder.interceptor)
            addInterceptor(ApiHeaderInterceptor(1))
            addNetworkInterceptor(InterceptorHolder.networkInterceptor)
            // HTTP caching is enabled only when InterceptorHolder supplies a cache; a null cache
            // leaves the client uncached.
            InterceptorHolder.cache?.let { cache(it) }
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(IndiaStreamsApiService::class.java)

    suspend fun searchMovies(query: String): Result<MovieResponse> {
        return try {
            val response = api.getMovies(query)
            // A null metas list leaves results null, which in turn makes totalResults null below.
            val results = response.metas?.mapTo(ArrayList()) { meta ->
                MovieResponse.Result(
                    adult = false,
                    backdropPath = meta.background,
                    genreIds = null,
                    // IMDb ids look like "tt1234567"; the numeric part serves as the id
                    id = meta.id?.removePrefix("tt")?.toIntOrNull() ?: 0,
                    originalLanguage = null,
                    originalTitle = meta.name,
                    overview = meta.description,
                    popularity = meta.imdbRating?.toDoubleOrNull() ?: 0.0,
                    posterPath = meta.poster,
                    releaseDate = meta.year?.toString(),
                    title = meta.name,
                    video = false,
                    voteAverage = meta.imdbRating?.toDoubleOrNull() ?: 0.0,
                    voteCount = null,
                    imdbId = meta.id
                )
            }
            // The whole reply is treated as one page, so three metas give page 1, totalPages 1 and
            // totalResults 3.
            Result.success(MovieResponse(page = 1, results = results, totalPages = 1, totalResults = results?.size))
        } catch (e: Exception) {
            Timber.e(e, "IndiaStreams API error")
            // Errors come back as a failed Result instead of being thrown, so callers must check
            // it.
            Result.failure(e)
        }
    }
}
