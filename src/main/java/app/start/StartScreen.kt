/*
 * Shows a centred splash with the app name and a loading indicator, driven by SplashViewModel's
 * state. An effect leaves for home once a config has loaded without error. An undismissable dialog
 * covers the splash whenever loading failed or the config reported an error.
 */
package app.start

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.anime.viewall.TitleText
import app.animedetails.ScreenComposableLambda
import app.player.compose.ComposableContentLambda
import com.welrevex.torrvilla.R
import com.welrevex.torrvilla.ui.splash.SplashViewModel
import ui.common.LoadingIndicator

/**
 * The splash: the app's name while the config loads, then [navigateToHome]. A config carrying the
 * server's error shows that error with its button; a failed load shows Retry and Close.
 */
@Composable
fun StartScreen(navigateToHome: () -> Unit) {
    val viewModel: SplashViewModel = viewModel()
    val state = viewModel.state.collectAsState()
    val context = LocalContext.current
    val error = state.value.error

    // Keyed on the config and the error, so it runs again whenever either changes. Navigation
    // needs both a config and no error, read from the current state value.
    LaunchedEffect(state.value.decodedConfigData, error) {
        if (state.value.decodedConfigData != null && state.value.error == null) navigateToHome()
    }

    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineLarge)
            Spacer(Modifier.height(24.dp))
            LoadingIndicator()
        }
    }

    // When an error and onConfigFailure are both set, the error branch wins: it shows its own
    // confirm button and no dismiss button.
    if (error != null || state.value.onConfigFailure) {
        // onDismissRequest does nothing, so back or an outside tap cannot close this dialog; only
        // its buttons act. The failure branch's dismiss button casts the local context to
        // Activity, so this screen must run in an Activity context or that cast throws.
        AlertDialog(
            onDismissRequest = {},
            title = { TitleText(2, state) },
            text = { TitleText(3, state) },
            confirmButton = {
                if (error != null) ScreenComposableLambda(2, context, state)()
                else ComposableContentLambda(viewModel, 6)()
            },
            dismissButton = if (error != null) null else {
                { ComposableContentLambda(context as Activity, 7)() }
            },
        )
    }
}
