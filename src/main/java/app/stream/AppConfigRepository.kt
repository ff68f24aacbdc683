package app.stream

import app.garnetix.ErrorCodeRanges
import app.network.ApiClientBuilder
import app.retrofit.ConverterFactory
import com.welrevex.core.data.api.RomReviewerApiService
import com.welrevex.core.data.model.common.ErrorState
import java.io.IOException
import java.util.concurrent.TimeUnit
import timber.log.Timber
import util.failureOf

class AppConfigRepository {

    val api: RomReviewerApiService

    /**
     * The client is built once per repository, so every call shares its timeouts and retry policy.
     */
    init {
        val retryPolicy = RetryPolicy().apply {
            maxRetries = 4
        }
        api = ApiClientBuilder(1).apply {
            baseUrl("https://api.update-service.example/")
            client = HttpClient(HttpClientBuilder().apply {
                callTimeout(1, TimeUnit.MINUTES)
                connectTimeout(60, TimeUnit.SECONDS)
                readTimeout(60, TimeUnit.SECONDS)
                retryPolicies.add(retryPolicy)
            })
            addConverterFactory(ConverterFactory.create())
        }.buildRetrofit().create(RomReviewerApiService::class.java)
    }
    /**
     * Unlike the fetchers, the body is returned as-is with no parsing step.
     */
    suspend fun checkForUpdate(versionCode: String): Result<UpdateDto> = try {
        val response = api.checkForUpdate(versionCode)
        Timber.i("Response: $response")
        if (response.isSuccessful) {
            // A null body throws here and falls to the generic catch below.
            Result.success(response.body()!!)
        } else {
            // Map the HTTP status code to an error state
            val code = response.code()
            // Codes in neither range map to Undefined.
            when (code) {
                in ErrorCodeRanges.clientErrorRange -> Result.failure(ErrorState.GenericApiError(code))
                in ErrorCodeRanges.serverErrorRange -> Result.failure(ErrorState.ServerDownError)
                else -> Result.failure(ErrorState.Undefined)
            }
        }
    } catch (exception: IOException) {
        // Must precede the Exception catch, since IOException would otherwise be wrapped by
        // failureOf.
        Result.failure(ErrorState.NoInternetException)
    } catch (exception: Exception) {
        // Other exceptions are not logged here. The cause is wrapped in a new Exception before
        // failureOf.
        failureOf(Exception(exception))
    }
    /**
     * Same status mapping as checkForUpdate. The config list comes back unparsed.
     */
    suspend fun loadConfig(id : Int): Result<List<ConfigDto>> = try {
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
        failureOf(Exception(exception))
    }
}
