/*
 * Marks the TV show load failed and ends loading once an emitted error count reaches four; smaller
 * counts change nothing.
 */
package app.tvshow

import com.welrevex.torrvilla.ui.tv.TvShowViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Flow collector for error count observation. */
class ErrorCountCollector(private val viewModel: TvShowViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value >= 4) {
            viewModel.state.update { it.copy(isTvShowFailed = true, isLoading = false) }
        }
    }
}
