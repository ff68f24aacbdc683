/*
 * Keeps five untyped arguments and passes them into one of two composables on each invoke. Each
 * field is cast to the type that the chosen composable expects.
 */
package dialog

import androidx.compose.runtime.Composable
import secure.SecureViewManager
import app.speech.model.VoskModel
import kotlin.jvm.internal.Lambda
import navigation.MainStateLambda
import navigation.ViewModelAction
import ui.videoplayer.dialogs.ModelDeleteAction
import ui.videoplayer.dialogs.voskModelRow

/**
 * Re-runs one of two dialogs with the captured arguments.
 * [marginVertical] selects the dialog.
 */
class DialogLambdaWrapper(
    private val isDarkTheme: Any,
    private val delHelpDismiss: Boolean,
    private val showRealancerDlg: Boolean,
    private val applySubtitleHyperlink: Lambda<*>,
    private val playerState2: Lambda<*>,
    private val marginVertical: Int,
) {
    @Composable
    operator fun invoke() {
        // A marginVertical of 0 calls SecureViewManager.showCustomLayoutUpdateAvailable, and any
        // other value, negatives included, calls voskModelRow. If a field's runtime type doesn't
        // match the cast in the chosen branch, a ClassCastException is thrown during composition.
        when (marginVertical) {
            0 -> SecureViewManager.showCustomLayoutUpdateAvailable(
                isDarkTheme as String,
                delHelpDismiss,
                showRealancerDlg,
                applySubtitleHyperlink as ViewModelAction,
                playerState2 as ViewModelAction,
            )
            else -> voskModelRow(
                isDarkTheme as VoskModel,
                delHelpDismiss,
                showRealancerDlg,
                applySubtitleHyperlink as MainStateLambda,
                playerState2 as ModelDeleteAction,
            )
        }
    }
}
