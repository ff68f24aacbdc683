/*
 * Provides a single preferences DataStore on Context that persists the auth token string and its
 * expiry time.
 */
package app.garnetix

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.garneTixAuthDataStore: DataStore<Preferences> by preferencesDataStore(name = "anime_onsen_auth")
