/*
 * Fetches update metadata from a fixed URL and publishes it only when its latestVersionCode
 * exceeds 12.
 */
package navigation

import com.welrevex.torrvilla.MainActivityViewModel

suspend internal fun MainActivityViewModel.CheckForUpdateCoroutine() {

    val json =
        "https://api.updates.example/update/torrvilla_update.json"

    repository.checkForUpdate(json)
        .onSuccess { info ->
            if (12 < (info?.latestVersionCode ?: 0)) {
                newUpdateState.value = info
            }
        }
}
