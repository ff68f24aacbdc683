/*
 * Shows the bottom sheet listing an anime episode's streams, reading everything from
 * VelviDexViewModel's state flow. The title is URL-decoded before display. The body switches
 * between a loading indicator, an error block with retry, and the stream list. The retry action
 * and the list builder both get the view model's pieces directly, so this composable keeps no
 * state of its own.
 */
package velvidex

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.player.compose.MultiActionLambda
import com.welrevex.torrvilla.ui.velvidex.VelviDexViewModel
import theme.ColorPalette
import theme.ThemeColors
import ui.common.LoadingIndicator

/**
 * The episode streams sheet: the streams of one anime episode, each opening the streaming player.
 * A failed load shows its message with a retry button.
 */
@Composable
fun VelviDexBottomSheet(navController: NavHostController) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so it survives
    // recomposition and is shared with other callers of that owner.
    val viewModel: VelviDexViewModel = viewModel()
    val streamsState = viewModel.state.collectAsState()
    val context = LocalContext.current
    // Read once per composition. Each new flow value recomposes the sheet and refreshes this
    // snapshot.
    val state = streamsState.value

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeColors.shade(ColorPalette.background, 900))
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HorizontalDivider(
            modifier = Modifier
                .padding(vertical = 16.dp)
                .width(40.dp)
                .background(color = Color.Gray, shape = MaterialTheme.shapes.large),
            thickness = 4.dp
        )
        // The title arrives URL-encoded: "My%20Show+1" decodes to "My Show 1". An empty result
        // falls back to "Episode streams".
        Text(
            text = java.net.URLDecoder.decode(state.contentTitle, "UTF-8").ifEmpty { "Episode streams" },
            modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
            color = ThemeColors.shade(ColorPalette.neutral, 50),
            style = MaterialTheme.typography.titleMedium
        )
        // Loading wins over errors. The error block shows when the flag is set or a message
        // exists.
        when {
            state.isLoading -> LoadingIndicator(modifier = Modifier.fillMaxWidth())
            state.hasError || state.error.isNotEmpty() -> Column(
                modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = state.error.ifEmpty { "Failed to load streams" },
                    color = ThemeColors.shade(ColorPalette.neutral, 400),
                    style = MaterialTheme.typography.bodyMedium
                )
                IconButton(onClick = RetryLoadStreamsAction(viewModel, context), content = RetryIconLambda.INSTANCE.content)
            }
            // Header, one row per stream, then the trailing gap.
            else -> LazyColumn(modifier = Modifier.fillMaxWidth()) {
                // Gets the collected State itself rather than the snapshot state, plus the nav
                // controller.
                MultiActionLambda(6, streamsState, navController).invoke(this)
            }
        }
    }
}
