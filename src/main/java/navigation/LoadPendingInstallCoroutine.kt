/*
 * Restores the path of an earlier downloaded update into _pendingInstallFile. The stored version
 * code is ignored, and nothing changes when no update is stored.
 */
package navigation

import android.app.Application
import app.version.AppVersionStore
import com.welrevex.torrvilla.MainActivityViewModel

suspend internal fun MainActivityViewModel.LoadPendingInstallCoroutine() {
    val ctx = getApplication<Application>()
    val pending = AppVersionStore.getPendingUpdate(ctx)
    if (pending != null) {
        _pendingInstallFile.value = pending.first
    }
}
