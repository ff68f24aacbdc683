/*
 * Lays out the streams sheet from StreamsViewModel's state. A drag handle and a title come first,
 * then one of three bodies: a loading indicator, an error with retry, or a lazy list of streams
 * framed by a count label and a trailing spacer. A remembered flag, shared with the list rows and
 * the prompt's button, decides when the missing-app dialog shows over the sheet.
 */
package app.streams

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.config.AppConfigHolder
import com.welrevex.torrvilla.R
import com.welrevex.torrvilla.ui.streams.StreamsViewModel
import home.navigation.ScreenContentLambda
import theme.ColorPalette
import theme.ThemeColors
import ui.common.LoadingIndicator

/**
 * The streams sheet: the direct streams of a movie or episode. A stream plays in the streaming
 * player, or in download mode goes to the download app from the config; without that app the
 * "missing app" prompt offers its store page.
 */
@Composable
fun streamsBottomSheet(navController: NavHostController) {
    val viewModel: StreamsViewModel = viewModel()
    val streamsState = viewModel.state.collectAsState()
    val context = LocalContext.current
    // Remembered across recompositions and passed to the list rows and the prompt's confirm
    // button. Dismissing the prompt sets it back to false.
    val missingPackageState = remember { mutableStateOf(false) }
    // Read again on each recomposition. It is null when no config is decoded or the config has no
    // download client, and the rows and the prompt's button get this same value.
    val downloadConfig = AppConfigHolder.getDecodedData()?.downloadClient
    val state = streamsState.value

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeColors.shade(ColorPalette.background, 900))
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        HorizontalDivider(
            modifier = Modifier
                .padding(vertical = 16.dp)
                .width(40.dp)
                .background(color = Color.Gray, shape = MaterialTheme.shapes.large),
            thickness = 4.dp
        )
        // An empty contentTitle falls back to the generic streams title.
        Text(
            text = state.contentTitle.ifEmpty { stringResource(R.string.streams_title) },
            modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
            color = ThemeColors.color(ColorPalette.neutral, 50),
            style = MaterialTheme.typography.titleMedium
        )
        // isLoading is checked first, so it hides any error. With neither flag set, the list shows
        // even when streams is empty, holding only the count label and the spacer.
        when {
            state.isLoading -> LoadingIndicator(modifier = Modifier.fillMaxWidth())
            state.isError -> Column(
                modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = state.errorMessage,
                    color = ThemeColors.color(ColorPalette.neutral, 400),
                    style = MaterialTheme.typography.bodyMedium
                )
                IconButton(onClick = RetryLoadAction(viewModel, 0)) { RetryIconLambda.instance() }
            }
            else -> {
                // Built once per composition around the current stream list, then called with each
                // item's scope and index. The items count below therefore has to come from the
                // same list.
                val streamListItem = StreamListItem(
                    state.streams, streamsState, downloadConfig, context, navController, missingPackageState
                )
                LazyColumn(modifier = Modifier.fillMaxWidth()) {
                    // The count label gets the State holder rather than the snapshot and reads the
                    // value itself.
                    item { with(StreamCountLabel(streamsState)) { Content() } }
                    items(state.streams.size) { index -> streamListItem(this, index) }
                    item { with(SpacerItemLambda.instance) { invoke() } }
                }
            }
        }
    }

    // Drawn after the column, so the dialog appears over the sheet content.
    if (missingPackageState.value) {
        AlertDialog(
            onDismissRequest = { missingPackageState.value = false },
            confirmButton = { ScreenContentLambda(downloadConfig, context, missingPackageState, 1)() },
            title = { Text(stringResource(R.string.streams_missing_app_title)) },
            text = { Text(stringResource(R.string.streams_missing_app_message)) }
        )
    }
}
