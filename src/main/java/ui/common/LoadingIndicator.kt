package ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * A progress spinner centred in [modifier]'s bounds. [resId] names a raw animation to show instead
 * (the error widget passes its own); no animation player is bundled, so that space stays empty
 * rather than showing a spinner on an error.
 */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier, resId: Int = 0) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        if (resId == 0) CircularProgressIndicator()
    }
}
