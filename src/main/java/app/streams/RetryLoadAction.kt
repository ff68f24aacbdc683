/*
 * A no-argument callback that asks the given view model to retry loading streams; every kind
 * value, zero or not, makes that same call.
 */
package app.streams

import com.welrevex.torrvilla.ui.streams.StreamsViewModel

internal class RetryLoadAction(
    private val viewModel: StreamsViewModel,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> viewModel.retryLoadStreams()
            else -> viewModel.retryLoadStreams()
        }
    }
}
