/*
 * Logs out by clearing the GarneTixAuth token from memory and from the DataStore. It then
 * immediately fetches a fresh client-credentials token and returns it, or returns null when that
 * fetch leaves no token.
 */
package app.garnetix

import androidx.datastore.preferences.core.edit
import app.network2.TokenAuthenticator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LogoutAction(private val session: TokenAuthenticator) {
    suspend fun invoke(): String? {
        val context = session.context
        GarneTixAuth.tokenState.value = null
        GarneTixAuth.tokenExpiry = null
        // With both keys removed, a later loadStoredToken finds nothing to restore.
        context.garneTixAuthDataStore.edit {
            it.minusAssign(GarneTixAuth.tokenKey)
            it.minusAssign(GarneTixAuth.expiryKey)
        }
        // Forced refresh: always requests a new token
        return withContext(Dispatchers.IO) {
            GarneTixAuth.fetchToken(context)
            GarneTixAuth.tokenState.value
        }
    }
}
