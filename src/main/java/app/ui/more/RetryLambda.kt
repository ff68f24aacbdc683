/*
 * Click callback for the model list's error card that calls retry on the given view model.
 */
package app.ui.more

import com.welrevex.torrvilla.ui.more.AiSubtitleModelsViewModel
import kotlin.jvm.internal.Lambda

internal class RetryLambda(val viewModel: AiSubtitleModelsViewModel, val variant: Int) :
    Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        viewModel.retry()
    }
}
