/*
 * Runs a MediaFusion search for a free-text term against baseUrl and merges a non-empty result
 * into the sorted magnet list. An empty term, an empty result or an error reports through
 * onMagnetFailed, and errors are also logged.
 */
package app.magnet.fetch

import com.welrevex.torrvilla.ui.magnetbottomsheet.MagnetBottomSheetViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun MagnetBottomSheetViewModel.searchMagnetsCoroutine(term: String, baseUrl: String) {
    if (term.isEmpty()) {
        onMagnetFailed()
        return
    }

    startLoading()
    // baseUrl is used unchanged, and the term travels as the second argument.
    val result = torrentRepository.fetchMediaFusion(baseUrl, term)
    result.fold(
        onSuccess = { data ->
            if (data.isNotEmpty()) {
                state.update { currentState ->
                    val merged = sortResults(data + currentState.magnetList)
                    currentState.copy(
                        magnetList = merged, isMagnetLoading = false
                    )
                }
            } else {
                onMagnetFailed()
            }
        }, onFailure = {
            onMagnetFailed()
            Timber.e(it, "MediaFusion error")
        })
}
