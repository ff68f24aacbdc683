package app.tvshow

import com.welrevex.torrvilla.ui.tv.TvShowViewModel

/** Watches error counter and sets isError=true when failures >= 4. */
class ErrorCountWatcher(private val viewModel: TvShowViewModel) {
    suspend operator fun invoke() {
        // This call returns only when the counter flow completes, so the caller stays suspended
        // until then.
        viewModel.errorCounter.collect(ErrorCountCollector(viewModel))
    }
}
