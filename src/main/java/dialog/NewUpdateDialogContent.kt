/*
 * Hands the variant together with the cancel and confirm actions to SecureViewManager to draw the
 * update dialog.
 */
package dialog

import androidx.compose.runtime.Composable
import navigation.ViewModelAction
import secure.SecureViewManager

class NewUpdateDialogContent(
    val variant: Int,
    val onCancel: ViewModelAction,
    val onConfirm: ViewModelAction,
    val changedFlags: Int
) {
    @Composable
    operator fun invoke() {
        SecureViewManager.showCustomLayoutSecureUpdateProgress(variant, onCancel, onConfirm)
    }
}
