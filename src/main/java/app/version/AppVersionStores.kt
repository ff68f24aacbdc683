package app.version

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * DataStore holding the app version settings.
 *
 * Usage:
 * ```
 * context.appVersionDataStore.edit { prefs ->
 *     prefs[key] = value
 * }
 * val value = context.appVersionDataStore.data.first()[key]
 * ```
 */
val Context.appVersionDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "app_version_settings"
)
