/*
 * Pushes each error count emitted by the view model's flow into its updateErrorCount handler.
 */
package app.magnet.fetch

import com.welrevex.torrvilla.ui.magnetbottomsheet.MagnetBottomSheetViewModel

class ErrorCountCollector(private val model: MagnetBottomSheetViewModel) {
    suspend operator fun invoke() {
        model.errorCountFlow.collect(model::updateErrorCount)
    }
}
