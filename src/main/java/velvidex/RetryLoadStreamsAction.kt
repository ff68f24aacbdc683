/*
 * Wraps a no-argument callback that asks the view model to reload streams with the captured
 * context.
 */
package velvidex

import android.content.Context
import com.welrevex.torrvilla.ui.velvidex.VelviDexViewModel

class RetryLoadStreamsAction(
    private val viewModel: VelviDexViewModel,
    private val context: Context
): Function0<Unit> {
    override fun invoke() {
        viewModel.retryLoadStreams(context)
    }
}
