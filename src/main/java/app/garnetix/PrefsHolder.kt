package app.garnetix

import android.content.SharedPreferences

/**
 * Preferences the app hands over at start; MovieBox keeps its guest JWT there under "jwt_token".
 */
object PrefsHolder {
    @Volatile
    var prefs: SharedPreferences? = null
}
