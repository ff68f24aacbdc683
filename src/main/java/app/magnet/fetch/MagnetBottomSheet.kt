/*
 * Shows the magnet link picker. The screen composable reads the view model's state flow and turns
 * one-shot flags into navigation, while a stateless UI shows a loading indicator, an error with
 * retry, or the result list. An item click goes to the view model, which may raise a choice dialog
 * holding the pending link. Each dialog button dismisses the dialog and then either plays the link
 * in the app or hands it on.
 */
package app.magnet.fetch

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.res.stringResource
import com.welrevex.torrvilla.R
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import theme.ColorPalette
import com.welrevex.core.data.model.common.SearchResult
import com.welrevex.torrvilla.model.ScreenNames
import com.welrevex.torrvilla.ui.magnetbottomsheet.MagnetBottomSheetViewModel
import theme.ThemeColors
import ui.common.ErrorWidget
import ui.common.LoadingIndicator
import ui.common.TorrentItemList

@Composable
fun MagnetBottomSheet(navController: NavController) {

    // viewModel() scopes the instance to the current ViewModelStoreOwner, so recomposition gets
    // the same instance back rather than a new one.
    val viewModel: MagnetBottomSheetViewModel = viewModel()
    // Each new state emission recomposes this function, and the effects below read their flags
    // from this snapshot.
    val uiState by viewModel.state.collectAsState()

    // Keyed on goBack, so it reruns only when the flag changes; the check skips launches where the
    // flag is false, including the first one.
    LaunchedEffect(uiState.goBack) { if (uiState.goBack) navController.popBackStack() }

    LaunchedEffect(uiState.noClientFound) {
        if (uiState.noClientFound) {
            // Uri.encode escapes the client URL, so characters such as & or ? in it can't break
            // the route's query string.
            navController.navigate("${ScreenNames.MagnetClientNotFoundDialog().route}?url=" + Uri.encode(uiState.torrentClientUrl))
            viewModel.noClientDisplayed()
            // This is the same call the retry button triggers, so loading starts again after the
            // dialog is opened.
            viewModel.getConfig()
        }
    }

    LaunchedEffect(uiState.navigateToPlayer) {
        // A null hash ends the effect at once, so only a non-null hash navigates.
        val torrentHash = uiState.navigateToPlayer ?: return@LaunchedEffect
        navController.navigatePlayer(torrentHash, uiState.isTvSeries)
        // Runs only after navigatePlayer has been called for a non-null hash.
        viewModel.goBack()
    }

    // The UI gets plain values and method references: retry reloads through getConfig, and each
    // item click goes to onTorrentItemClicked.
    MagnetBottomSheetUi(
        loading = uiState.isMagnetLoading,
        loadingFailed = uiState.isMagnetLoadingFailed,
        onRetry = viewModel::getConfig,
        onLinkClick = viewModel::onTorrentItemClicked,
        magnetList = uiState.magnetList
    )

    // Read once into a local so the null check below lets the button lambdas use the link as
    // non-null.
    val pendingLink = uiState.pendingMagnetLink
    if (uiState.showChoiceDialog && pendingLink != null) {
        // Tapping outside only dismisses the dialog. The confirm button plays the link in the app,
        // and the other button passes it to onTorrentLinkClicked.
        AlertDialog(
            onDismissRequest = viewModel::dismissChoiceDialog,
            title = { Text(stringResource(R.string.magnet_choice_title)) },
            text = { Text(stringResource(R.string.magnet_choice_message)) },
            confirmButton = {
                TextButton(onClick = { viewModel.dismissChoiceDialog(); viewModel.playInApp(pendingLink) }) {
                    Text(stringResource(R.string.magnet_choice_play))
                }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.dismissChoiceDialog(); viewModel.onTorrentLinkClicked(pendingLink) }) {
                    Text(stringResource(R.string.magnet_choice_open))
                }
            }
        )
    }
}

/**
 * Renders only from its parameters, so the caller owns all state and reactions.
 */
@Composable
fun MagnetBottomSheetUi(
    loading: Boolean,
    loadingFailed: Boolean,
    onRetry: () -> Unit,
    onLinkClick: (String) -> Unit,
    magnetList: List<SearchResult>,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = ThemeColors.shade(ColorPalette.background, 900)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // A short, thick, gray divider with a rounded background, drawn as a handle at the top of
        // the sheet.
        HorizontalDivider(
            modifier = Modifier
                .padding(vertical = 16.dp, horizontal = 0.dp)
                .width(40.dp)
                .background(
                    color = Color.Gray,
                    shape = MaterialTheme.shapes.large
                ),
            thickness = 4.dp
        )

        // Loading wins over failure, and the list shows only when neither flag is set.
        if (loading) {
            LoadingIndicator(modifier = Modifier.fillMaxWidth())
        } else if (loadingFailed) {
            ErrorWidget(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 16.dp),
                onRetry = onRetry,
            )
        } else {
            // Each clicked item is cast to String before it is passed to onLinkClick.
            TorrentItemList(
                list = magnetList,
                onItemClick = { onLinkClick(it as String) },
                modifier = Modifier.fillMaxWidth().padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
            )
        }
    }
}
