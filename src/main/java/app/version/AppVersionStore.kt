package app.version

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.welrevex.torrvilla.BuildConfig
import kotlinx.coroutines.flow.first
import java.io.File

/**
 * Centralized object for tracking app version and first-launch state.
 *
 * On first launch the last_version_code key is absent from DataStore,
 * so [isFirstLaunch] returns true.
 */
object AppVersionStore {

    val lastVersionCodeKey = intPreferencesKey("last_version_code")
    val lastVersionNameKey = stringPreferencesKey("last_version_name")
    /**
     * A single flag, not keyed by version code, so once true it stays true.
     */
    val changelogShownKey = booleanPreferencesKey("changelog_shown_for_version")
    val streamingTooltipDismissedKey = booleanPreferencesKey("streaming_tooltip_dismissed")

    val pendingUpdateFilePathKey = stringPreferencesKey("pending_update_file_path")
    val pendingUpdateVersionCodeKey = intPreferencesKey("pending_update_version_code")

    /** Returns true if no version has ever been recorded (first install). */
    suspend fun isFirstLaunch(context: Application): Boolean {
        return try {
            // A failed read counts as a first launch.
            val prefs = context.appVersionDataStore.data.first()
            !prefs.contains(lastVersionCodeKey)
        } catch (_: Exception) {
            true
        }
    }

    /** Returns true if a recorded version code is below 12. */
    suspend fun isLegacyVersion(context: Application): Boolean {
        return try {
            val prefs = context.appVersionDataStore.data.first()
            // An absent code means a fresh install, which is never legacy. Stored 11 gives true;
            // 12 gives false.
            if (!prefs.contains(lastVersionCodeKey)) return false
            val storedVersion = prefs[lastVersionCodeKey] ?: -1
            storedVersion < 12
        } catch (_: Exception) {
            // A failed read is treated as not legacy.
            false
        }
    }

    /**
     * Returns true if the "What's New" changelog was already marked as shown.
     */
    suspend fun isChangelogShown(context: Application): Boolean {
        return try {
            val prefs = context.appVersionDataStore.data.first()
            // A missing key or a failed read both give false.
            prefs[changelogShownKey] ?: false
        } catch (_: Exception) {
            false
        }
    }

    suspend fun isStreamingTooltipDismissed(context: Application): Boolean {
        return try {
            val prefs = context.appVersionDataStore.data.first()
            prefs[streamingTooltipDismissedKey] ?: false
        } catch (_: Exception) {
            false
        }
    }

    /** Returns the pending update file path and version code, or null if none. */
    suspend fun getPendingUpdate(context: Application): Pair<String, Int>? {
        return try {
            val prefs = context.appVersionDataStore.data.first()
            val filePath = prefs[pendingUpdateFilePathKey]
            val versionCode = prefs[pendingUpdateVersionCodeKey]
            // If only one of the two keys is present, this returns null without clearing either
            // key.
            if (filePath == null || versionCode == null) return null
            // Validate: file exists and version is still newer
            if (!File(filePath).exists() || versionCode <= BuildConfig.VERSION_CODE) {
                // Stale pending update — clear it
                context.appVersionDataStore.edit { prefs ->
                    prefs.remove(pendingUpdateFilePathKey)
                    prefs.remove(pendingUpdateVersionCodeKey)
                }
                return null
            }
            Pair(filePath, versionCode)
        } catch (_: Exception) {
            // Read or edit failures give null, so callers see no pending update.
            null
        }
    }

    /** Records the running version as the last one started. */
    suspend fun saveCurrentVersion(store: DataStore<Preferences>) {
        store.edit { prefs ->
            prefs[lastVersionCodeKey] = BuildConfig.VERSION_CODE
            prefs[lastVersionNameKey] = BuildConfig.VERSION_NAME
        }
    }

    /** Replaces a legacy version record with the running version. */
    suspend fun updateLegacyVersionInfo(store: DataStore<Preferences>) = saveCurrentVersion(store)

    suspend fun markChangelogShown(store: DataStore<Preferences>) {
        store.edit { it[changelogShownKey] = true }
    }

    /** Keeps a downloaded APK for [getPendingUpdate]. */
    suspend fun setPendingUpdate(store: DataStore<Preferences>, filePath: String, versionCode: Int) {
        store.edit { prefs ->
            prefs[pendingUpdateFilePathKey] = filePath
            prefs[pendingUpdateVersionCodeKey] = versionCode
        }
    }
}
