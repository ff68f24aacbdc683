/*
 * Hides the changelog dialog and records it as shown, so the update branch of
 * ChangelogCheckCoroutine skips it afterwards.
 */
package navigation

import android.app.Application
import app.version.AppVersionStore
import app.version.appVersionDataStore
import com.welrevex.torrvilla.MainActivityViewModel

suspend internal fun MainActivityViewModel.DismissChangelogCoroutine() {
    _showChangelogDialog.value = false
    AppVersionStore.markChangelogShown(
        getApplication<Application>().appVersionDataStore
    )
}
