package navigation

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.welrevex.torrvilla.MainActivity

/**
 * Fills the screen with the theme background and draws the kind 0 content on top.
 */
class MainSurfaceLambda(val activity: MainActivity) {
    @Composable
    operator fun invoke() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            MainContentLambda(activity, 0)()
        }
    }
}
