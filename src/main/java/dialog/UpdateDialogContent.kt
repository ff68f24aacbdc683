package dialog

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.player.controls.SpeedIndicator
import com.welrevex.torrvilla.R
import navigation.ViewModelAction
import theme.AppTheme

/**
 * Composable content used by the update dialog and a few related screens.
 * [kind] selects which content this instance draws.
 */
class UpdateDialogContent(
    private val showButton: Boolean,
    private val kind: Int,
    private val action: Any,
) {
    /**
     * Always builds kind 0, so the action must be a ViewModelAction.
     */
    constructor(
        action: ViewModelAction,
        showButton: Boolean,
    ) : this(showButton, 0, action)

    @Composable
    operator fun invoke() {
        // Each branch casts action to the type its content needs, so a kind paired with a
        // mismatched action throws ClassCastException during composition.
        when (kind) {
            // Confirm button of the update dialog.
            0 -> TextButton(onClick = action as ViewModelAction) {
                // showButton picks the install label, otherwise the later label.
                Text(
                    text = if (showButton) stringResource(R.string.install) else stringResource(R.string.later),
                )
            }
            // Dismiss button, only shown when allowed.
            1 -> if (showButton) {
                TextButton(
                    onClick = action as ViewModelAction,
                    content = UpdateDialogSingletons.dismissLabel,
                )
            }
            // For kind 2, action must be Modifier.Companion.
            2 -> SpeedIndicator(showButton, action as Modifier.Companion)
            else -> AppTheme(showButton, content = action as @Composable () -> Unit)
        }
    }
}
