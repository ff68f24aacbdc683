/*
 * Dispatches an integer id to one MainActivityViewModel handler, so a single callable type can
 * serve many UI buttons.
 */
package navigation

import com.welrevex.torrvilla.MainActivityViewModel

class ViewModelAction(
    private val viewModel: MainActivityViewModel,
    private val actionId: Int
) : () -> Unit {
    override fun invoke() {
        // Ids 0 and 4 both call updateDismissed. Any id outside 0 to 7 falls through to
        // retryDownload.
        when (actionId) {
            0 -> viewModel.updateDismissed()
            1 -> viewModel.changelogDismissed()
            2 -> viewModel.dismissPendingInstall()
            3 -> viewModel.onUpdateClick()
            4 -> viewModel.updateDismissed()
            5 -> viewModel.moveDownloadToBackground()
            6 -> viewModel.cancelDownload()
            7 -> viewModel.dismissInstallDialog()
            else -> viewModel.retryDownload()
        }
    }
}
