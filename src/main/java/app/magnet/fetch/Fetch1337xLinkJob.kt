/*
 * Runs one search through the view model's torrent repository against a fixed base address and
 * only logs the outcome, at info level on success and at error level on failure.
 */
package app.magnet.fetch

import com.welrevex.torrvilla.ui.magnetbottomsheet.MagnetBottomSheetViewModel
import timber.log.Timber

class Fetch1337xLinkJob(private val model: MagnetBottomSheetViewModel) {
    suspend operator fun invoke() {
        val baseUrl = "https://1337x.st"
        val result = model.torrentRepository.search1337x(baseUrl)

        if (result.isSuccess) {
            Timber.i("1337x Result: ${result.getOrNull()}")
        } else {
            Timber.e("1337x Result: ${result.exceptionOrNull()}")
        }
    }
}
