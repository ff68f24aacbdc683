/*
 * Searches by query and category through the view model's repository, with loading switched on
 * before the request. A non-empty result list is merged into state and clears the loading flag in
 * the same atomic update. An empty list and a failed search both go to onMagnetFailed, so the UI
 * sees either results or a failure.
 */
package app.magnet.fetch

import com.welrevex.torrvilla.ui.magnetbottomsheet.MagnetBottomSheetViewModel
import kotlinx.coroutines.flow.update

class LoadMagnetResultsJob(
    private val model: MagnetBottomSheetViewModel,
    private val searchQuery: String,
    private val searchCategory: String
) {
    suspend operator fun invoke() {
        model.startLoading()

        val result = model.torrentRepository.searchBitSearch(searchQuery, searchCategory)

        if (result.isSuccess) {
            val validResults = result.getOrNull()!!

            if (validResults.isNotEmpty()) {
                // New results are merged with the ones already shown, then sorted
                model.state.update {
                    it.copy(
                        magnetList = model.sortResults(validResults + it.magnetList),
                        isMagnetLoading = false
                    )
                }
            } else {
                model.onMagnetFailed()
            }
        } else {
            model.onMagnetFailed()
        }
    }
}
