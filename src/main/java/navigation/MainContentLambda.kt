/*
 * Draws the app's top-level Compose content in one of two modes chosen by kind. Kind 0 collects
 * the update, changelog and permission flows from MainActivityViewModel and the activity. For each
 * active flag it asks SecureViewManager or ChangelogDialog for a layout, passing callbacks wrapped
 * as ViewModelAction, MainActivityAction or MainStateLambda objects. Any other kind wraps
 * MainSurfaceLambda in AppTheme, and that surface itself invokes kind 0 over the navigation host,
 * so these layouts are requested on top of the app's screens.
 */
package navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import changelog.ChangelogDialog
import com.welrevex.torrvilla.MainActivity
import com.welrevex.torrvilla.MainActivityViewModel
import secure.SecureViewManager
import theme.AppTheme
import app.updater.Downloaded
import app.updater.DownloadState.Downloading
import app.updater.Failed
import app.updater.DownloadState.Idle

class MainContentLambda(
    val activity: MainActivity,
    val kind: Int,
) {

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so
                // recompositions reuse one MainActivityViewModel. Each collectAsState below
                // recomposes this block when its flow changes.
                val viewModel = viewModel<MainActivityViewModel>()
                val updateInfo = viewModel.newUpdateState.collectAsState()
                val showChangelogDialog = viewModel.showChangelogDialog.collectAsState()
                val changelogData = viewModel.changelogData.collectAsState()
                val apkDownloadState = viewModel.apkDownloadState.collectAsState()
                val pendingInstallFile = viewModel.pendingInstallFile.collectAsState()
                val backgroundDownload = viewModel.downloadInBackground.collectAsState()

                // This call runs on every recomposition of this branch, always before any of the
                // show calls below.
                SecureViewManager.initialize()

                // The install prompt for a pending file appears only while there is no update
                // info. Once update info exists, the Downloaded case below requests the same
                // layout, built from the download state instead.
                if (pendingInstallFile.value != null && updateInfo.value == null) {
                    SecureViewManager.showCustomLayoutSecureUpdateRequired(
                        MainStateLambda(
                            0,
                            viewModel,
                            pendingInstallFile
                        ),
                        ViewModelAction(viewModel, 2),
                    )
                }
                // Update layouts are skipped while the download runs in the background. Otherwise
                // apkDownloadState picks exactly one layout, and any state other than the four
                // listed shows nothing.
                if (updateInfo.value != null && !backgroundDownload.value) {
                    when (val state = apkDownloadState.value) {
                        is Idle -> {
                            // Missing fields fall back to defaults: no release notes gives empty
                            // text, dismissAble defaults to true and directDownload to false. For
                            // example, notes Fix A and Fix B become one text with each on its own
                            // line.
                            SecureViewManager.showCustomLayoutUpdateAvailable(
                                updateInfo.value?.releaseNotes?.joinToString(
                                    "\n"
                                ) ?: "",
                                updateInfo.value?.dismissAble ?: true,
                                updateInfo.value?.directDownload ?: false,
                                ViewModelAction(viewModel, 3),
                                ViewModelAction(viewModel, 4),
                            )
                        }

                        is Downloading -> {
                            SecureViewManager.showCustomLayoutSecureUpdateProgress(
                                state.progress,
                                ViewModelAction(viewModel, 5),
                                ViewModelAction(viewModel, 6),
                            )
                        }

                        is Downloaded -> {
                            SecureViewManager.showCustomLayoutSecureUpdateRequired(
                                MainStateLambda(
                                    1,
                                    viewModel,
                                    state
                                ),
                                ViewModelAction(viewModel, 7),
                            )
                        }

                        is Failed -> {
                            SecureViewManager.showCustomLayoutSecureError(
                                state.errorMessage,
                                ViewModelAction(viewModel, 8),
                                ViewModelAction(viewModel, 0),
                            )
                        }

                        else -> {}
                    }
                }
                if (showChangelogDialog.value) {
                    ChangelogDialog.showChangelog(
                        changelogData.value,
                        ViewModelAction(viewModel, 1),
                    )
                }
                // These flags come from the activity rather than the view model. The two checks
                // below are independent, so the rationale and restart layouts can both be
                // requested in one composition.
                val permissionRationale = activity.showPermissionRationale.collectAsState()
                val permissionGranted = activity.permissionGranted.collectAsState()

                if (permissionRationale.value) {
                    SecureViewManager.showCustomLayoutPermissionRationale(
                        MainActivityAction(activity, 0),
                        MainActivityAction(
                            activity,
                            1
                        )
                    )
                }

                if (permissionGranted.value) {
                    SecureViewManager.showCustomLayoutRestartRequired(
                        MainActivityAction(activity, 2),
                        MainActivityAction(
                            activity,
                            3
                        )
                    )
                }
            }

            else -> {
                // This branch shows no overlays itself; MainSurfaceLambda creates a new kind 0
                // instance, so the kind 0 logic runs inside this theme.
                AppTheme(
                    true,
                    false,
                ) {
                    MainSurfaceLambda(activity)()
                }
            }
        }
    }
}
