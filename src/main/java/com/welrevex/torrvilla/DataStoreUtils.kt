package com.welrevex.torrvilla

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import app.version.AppVersionStore
import app.version.appVersionDataStore
import kotlinx.coroutines.flow.first

/**
 * The version records MainActivityViewModel keeps in the app_version_settings DataStore: the last
 * version code started (0 before the first start) and the update version the user skipped.
 */
class DataStoreUtils {
    companion object {
        private val dismissedUpdateVersionKey = intPreferencesKey("dismissed_update_version")

        val getLastSeenVersion: suspend (Context) -> Int = { context ->
            context.appVersionDataStore.data.first()[AppVersionStore.lastVersionCodeKey] ?: 0
        }

        val setLastSeenVersion: suspend (Context, Int) -> Unit = { context, versionCode ->
            context.appVersionDataStore.edit { it[AppVersionStore.lastVersionCodeKey] = versionCode }
        }

        /** Null while no update was ever skipped. */
        val getDismissedUpdateVersion: suspend (Context) -> Int? = { context ->
            context.appVersionDataStore.data.first()[dismissedUpdateVersionKey]
        }

        val setDismissedUpdateVersion: suspend (Context, Int) -> Unit = { context, versionCode ->
            context.appVersionDataStore.edit { it[dismissedUpdateVersionKey] = versionCode }
        }
    }
}
