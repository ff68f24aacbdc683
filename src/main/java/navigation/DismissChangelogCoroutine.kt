package navigation

import android.app.Application
import app.version.AppVersionStore
import app.version.getAppVersionDataStore
import com.welrevex.torrvilla.MainActivityViewModel

suspend internal fun MainActivityViewModel.DismissChangelogCoroutine() {
    _showChangelogDialog.value = false
    AppVersionStore.markChangelogShown(
        getAppVersionDataStore(getApplication<Application>())
    )
}
