/*
 * Decides at startup whether to raise the changelog dialog. It shows on first launch, or after an
 * update when it has not yet been shown. The current version is saved on every run, shown or not.
 */
package navigation

import android.app.Application
import app.version.AppVersionStore
import app.version.appVersionDataStore
import com.welrevex.torrvilla.MainActivityViewModel

suspend internal fun MainActivityViewModel.ChangelogCheckCoroutine() {
    val ctx = getApplication<Application>()

    val isFirstLaunch = AppVersionStore.isFirstLaunch(ctx)
    val isUpdate = AppVersionStore.isLegacyVersion(ctx)
    val changelogAlreadyShown = AppVersionStore.isChangelogShown(ctx)

    if (
        isFirstLaunch ||
        (isUpdate && !changelogAlreadyShown)
    ) {
        // Update stored version first
        if (isUpdate) {
            AppVersionStore.updateLegacyVersionInfo(
                ctx.appVersionDataStore
            )
        }
        // This only raises the dialog; recording it as shown happens in DismissChangelogCoroutine.
        _showChangelogDialog.value = true
    }

    // Always save current version
    AppVersionStore.saveCurrentVersion(
        ctx.appVersionDataStore
    )
}
