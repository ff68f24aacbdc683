/*
 * Builds one Retrofit service for update and config requests and returns their outcomes as Result
 * values instead of thrown errors. checkForUpdate and loadConfig share one shape: a successful
 * body is returned, an error status is sorted by ErrorCodeRanges into an ErrorState, and
 * exceptions become failures. getLatestUpdate relies on checkForUpdate.
 */
package app.stream

import app.garnetix.ErrorCodeRanges
import app.network.ApiClientBuilder
import app.network.RetryPolicy
import com.welrevex.core.data.api.RomReviewerApiService
import com.welrevex.core.data.model.common.ErrorState
import com.welrevex.core.data.model.rr.Config
import com.welrevex.core.data.model.rr.NewUpdateResponse
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import kotlin.Result.Companion.failure as failureOf

class AppConfigRepository {

    val api: RomReviewerApiService

    init {
        // The policy object is handed to OkHttp as an interceptor below, so every request made
        // through api passes through it.
        val retryPolicy = RetryPolicy().apply {
            maxRetries = 4
        }
        api = ApiClientBuilder(1).apply {
            setBaseUrl("https://api.update-service.example/")
            setOkHttpClient(OkHttpClient.Builder().apply {
                // The call timeout bounds the whole call, interceptor work included, so a single
                // 60-second connect or read can use it up on its own.
                callTimeout(1, TimeUnit.MINUTES)
                connectTimeout(60, TimeUnit.SECONDS)
                readTimeout(60, TimeUnit.SECONDS)
                addInterceptor(retryPolicy)
            }.build())
            // Gson deserializes the response bodies into the model types the service returns, such
            // as NewUpdateResponse and Config.
            addConverterFactory(GsonConverterFactory.create())
        }.build().create(RomReviewerApiService::class.java)
    }
    suspend fun checkForUpdate(versionCode: String): Result<NewUpdateResponse> = try {
        val response = api.checkForUpdate(versionCode)
        Timber.i("Response: $response")
        if (response.isSuccessful) {
            // A successful response with a null body makes !! throw, and the Exception catch below
            // turns that into a wrapped failure.
            Result.success(response.body()!!)
        } else {
            // Map the HTTP status code to an error state
            val code = response.code()
            when (code) {
                in ErrorCodeRanges.clientErrorRange -> Result.failure(ErrorState.GenericApiError(code))
                in ErrorCodeRanges.serverErrorRange -> Result.failure(ErrorState.ServerDownError)
                else -> Result.failure(ErrorState.Undefined)
            }
        }
    } catch (exception: IOException) {
        // This catch must stay ahead of the Exception one, since IOException is a subclass and
        // would otherwise fall into the generic branch.
        Result.failure(ErrorState.NoInternetException)
    } catch (exception: Exception) {
        // Any other error is wrapped in a new Exception whose cause is the original.
        failureOf(Exception(exception))
    }
    /**
     * Same status mapping as checkForUpdate. The config comes back unparsed.
     */
    suspend fun loadConfig(id : Int): Result<Config> = try {
        // The id is sent as given, with no range check before the request.
        val response = api.getConfig(id)
        Timber.i("Response: $response")
        if (response.isSuccessful) {
            Result.success(response.body()!!)
        } else {
            // Map the HTTP status code to an error state
            val code = response.code()
            when (code) {
                in ErrorCodeRanges.clientErrorRange -> Result.failure(ErrorState.GenericApiError(code))
                in ErrorCodeRanges.serverErrorRange -> Result.failure(ErrorState.ServerDownError)
                else -> Result.failure(ErrorState.Undefined)
            }
        }
    } catch (exception: IOException) {
        Result.failure(ErrorState.NoInternetException)
    } catch (exception: Exception) {
        // As in checkForUpdate, a null body or any other non-IO error comes back as the cause of a
        // new Exception.
        failureOf(Exception(exception))
    }

    /**
     * The update JSON MainActivityViewModel checks; a failed check throws an Exception carrying its
     * error state (a Throwable, which the caller's catch would miss).
     */
    suspend fun getLatestUpdate(): NewUpdateResponse? =
        checkForUpdate("https://api.updates.example/update/torrvilla_update.json").getOrElse { throw Exception(it) }
}
