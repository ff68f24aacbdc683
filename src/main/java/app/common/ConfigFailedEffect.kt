package app.common

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.arrays.SplashButtonText

/**
 * Dialog shown while the remote config could not be loaded: Retry runs [onRetry], Close runs
 * [onFailed]. It cannot be dismissed otherwise.
 */
@Composable
fun ConfigFailedEffect(onRetry: () -> Unit, onFailed: () -> Unit) {
    AlertDialog(
        onDismissRequest = {},
        confirmButton = { TextButton(onClick = onRetry, content = SplashButtonText.retryLabel) },
        dismissButton = { TextButton(onClick = onFailed, content = SplashButtonText.closeLabel) },
        title = { Text("Configuration failed") },
        text = { Text("The configuration could not be loaded. Check your connection and retry.") }
    )
}
