/*
 * Holds one process-wide client-credentials token in memory, mirrored into the DataStore.
 * loadStoredToken restores a persisted token, ensureToken returns the current token and fetches a
 * new one when it is missing or expired, and fetchToken performs the request and writes both
 * memory and storage.
 */
package app.garnetix

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import java.util.Date

object GarneTixAuth {
    val tokenKey = stringPreferencesKey(name = "auth_token")
    val expiryKey = longPreferencesKey(name = "token_expiry")

    /**
     * Holds the full header value, for example "Bearer abc123", or null when no token is known.
     */
    val tokenState = MutableStateFlow<String?>(null)
    var tokenExpiry: Date? = null

    /**
     * A non-success response or an empty body returns early and leaves any previous token and
     * expiry in place. Only a thrown exception clears them.
     */
    suspend fun fetchToken(context: Context) {
        try {
            val authService = InterceptorHolder.getGarneTixService()
            val map = mapOf(
                Pair("client_id", "YOUR_CLIENT_ID"),
                Pair(
                    "client_secret",
                    "YOUR_CLIENT_SECRET"
                ),
                Pair(
                    "grant_type",
                    "client_credentials"
                )
            )

            val apiResponse = authService.getOAuthToken(map, "Aniyomi/app (mobile)")
            if (!apiResponse.isSuccessful) {
                return
            }
            val authResponse = apiResponse.body()

            if (authResponse == null) {
                return
            }

            val authToken = "${authResponse.tokenType} ${authResponse.accessToken}"
            tokenState.value = authToken
            // Expire the token five minutes early to avoid using it right at its limit
            val expiryMillis = System.currentTimeMillis() + (authResponse.expiresIn - 300) * 1000L
            tokenExpiry = Date(expiryMillis)
            // The token and expiry are persisted only after memory is updated, so a failed edit
            // throws into the catch and resets the in-memory state as well.
            context.garneTixAuthDataStore.edit {
                it[tokenKey] = authToken
                it[expiryKey] = expiryMillis
            }
        } catch (e: Exception) {
            tokenState.value = null
            tokenExpiry = null
        }
    }

    suspend fun ensureToken(context: Context): String? {
        return withContext(Dispatchers.IO) {
            // Any missing part or a passed expiry triggers a fetch. Afterwards the method returns
            // whatever the state holds, which is null if the fetch failed from an empty start.
            if (tokenState.value == null || tokenExpiry == null || Date().after(tokenExpiry)) {
                fetchToken(context)
            }
            tokenState.value
        }
    }

    /**
     * Restores a token only when both keys are stored. A missing key leaves the state untouched.
     */
    suspend fun loadStoredToken(context: Context) {
        try {
            val data = context.garneTixAuthDataStore.data.first()
            val storedToken = data[tokenKey]
            val storedExpiry = data[expiryKey]
            if (storedToken != null && storedExpiry != null) {
                // The compare-and-set keeps an already fetched in-memory token from being
                // overwritten by an older stored one, and the expiry is set only when the stored
                // token was adopted.
                if (tokenState.compareAndSet(null, storedToken)) {
                    tokenExpiry = Date(storedExpiry)
                }
            }
        } catch (e: Exception) {
            tokenState.value = null
            tokenExpiry = null
        }
    }
}
