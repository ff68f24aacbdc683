package ui.common

import androidx.compose.runtime.Composable
import app.common.ConfigFailedEffect
import secure.SecureViewManager

// Composable lambda: (Composer, Int) -> Unit
class ComposeActionLambda(
    val header: () -> Unit,
    val footer: () -> Unit,
    val flags: Int,
    val kind: Int
) {
    /**
     * The flags are not read: the composables are called again with both captured actions.
     */
    @Composable
    operator fun invoke() {
        when (kind) {
            // Only kind 0 reaches ConfigFailedEffect; every other value, negative included, goes to
            // the notification permission rationale.
            0 -> ConfigFailedEffect(
                onRetry = header,
                onFailed = footer,
            )
            else -> SecureViewManager.showCustomLayoutPermissionRationale(
                onAllow = header,
                onDeny = footer,
            )
        }
    }
}
