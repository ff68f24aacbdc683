package app.garnetix

import app.config.AppConfigHolder
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject

/**
 * Adds the headers a source's API expects. Kind 3 sends MovieBox's client headers and its guest
 * JWT; kind 4, a network interceptor, keeps the JWT MovieBox hands out in the "x-user" header;
 * any other kind sends a browser User-Agent and asks for JSON.
 */
class ApiHeaderInterceptor(private val kind: Int = 0) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        val movieBox = AppConfigHolder.configData?.movieBox
        when (kind) {
            3 -> {
                movieBox?.userAgent?.takeIf { it.isNotEmpty() }?.let { request.header("User-Agent", it) }
                movieBox?.clientInfo?.takeIf { it.isNotEmpty() }?.let { request.header("X-Client-Info", it) }
                val jwt = PrefsHolder.prefs?.getString("jwt_token", null)?.takeIf { it.isNotEmpty() }
                    ?: movieBox?.jwtToken?.takeIf { it.isNotEmpty() }
                jwt?.let { request.header("Authorization", "Bearer $it") }
            }
            4 -> {
                val response = chain.proceed(chain.request())
                val token = response.header("x-user")?.let { runCatching { JSONObject(it).optString("token") }.getOrNull() }
                if (!token.isNullOrEmpty()) PrefsHolder.prefs?.edit()?.putString("jwt_token", token)?.apply()
                return response
            }
            else -> {
                request.header("User-Agent", "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0 Mobile Safari/537.36")
                request.header("Accept", "application/json")
            }
        }
        return chain.proceed(request.build())
    }
}
