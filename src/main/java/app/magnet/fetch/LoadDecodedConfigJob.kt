/*
 * Returns the data of the view model's config use case result, or null if the call failed.
 */
package app.magnet.fetch

import com.welrevex.torrvilla.ui.magnetbottomsheet.MagnetBottomSheetViewModel

class LoadDecodedConfigJob(private val model: MagnetBottomSheetViewModel) {
    suspend operator fun invoke() = model.configUseCase(12).getOrNull()?.data
}
