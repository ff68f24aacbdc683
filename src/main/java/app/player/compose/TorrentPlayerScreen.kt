/*
 * Builds the torrent player screen from a TorrentPlayerViewModel keyed by the torrent hash, whose
 * uiState drives every branch. Effects start the streaming service, show a snackbar, manage the
 * system bars and the screen-on flag, and tie the view model to the lifecycle. The isFullscreen
 * flag switches between a bare full-screen player and a Scaffold. The Scaffold holds the scrolling
 * column of video card, status and files. Player controls call back into the view model, which
 * updates uiState and recomposes the screen.
 */
package app.player.compose

import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.torrent.StreamingStatusIndicator
import app.ui.torrent.TorrentStatusCardContent
import app.ui.torrent.TorrentVideoPlayerWithControls
import com.welrevex.player.TorrentPlayerApi
import com.welrevex.player.data.service.TorrentStreamingService
import com.welrevex.player.domain.model.TorrentFile
import com.welrevex.player.presentation.TorrentPlayerViewModel
import kotlinx.coroutines.CoroutineScope
import navigation.PopBackStackAction

/**
 * The in-app torrent player for [torrentHash] (added beforehand through TorrentPlayerApi): the
 * app bar, the video (placeholder until the stream is ready, fullscreen on demand), the torrent's
 * status card and its files. The streaming service shows the download in a notification.
 */
@Composable
fun TorrentPlayerScreen(torrentHash: String, isTvSeries: Boolean, onNavigateBack: PopBackStackAction, modifier: Modifier) {
    val context = LocalContext.current
    val api = TorrentPlayerApi.getInstance(context)
    // Keying by torrentHash gives each torrent its own view model in the same store. The factory
    // lambda runs only when none exists yet for that key.
    val viewModel = viewModel(key = torrentHash) { MultiActionLambda(1, api, torrentHash).invoke(this) as TorrentPlayerViewModel }
    // Each new uiState value recomposes the screen.
    val uiState = viewModel.uiState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val view = LocalView.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Runs once per torrentHash. It starts the streaming service in the foreground, then runs
    // BetaSnackbarEffect in this coroutine with the snackbar host.
    LaunchedEffect(torrentHash) {
        ContextCompat.startForegroundService(context, Intent(context, TorrentStreamingService::class.java))
        BetaSnackbarEffect(isTvSeries, snackbarHostState)
    }
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(uiState.value.isFullscreen, block = SystemBarsEffect(context, view, uiState, null) as suspend CoroutineScope.() -> Unit)
    DisposableEffect(view, effect = KeepScreenOnEffect2(view, 0))
    // Keyed on the lifecycle owner; the result it returns is the cleanup run when the owner
    // changes or the screen leaves.
    DisposableEffect(lifecycleOwner) { MultiActionLambda(0, lifecycleOwner, viewModel).invoke(this) as DisposableEffectResult }
    // Enabled only in fullscreen, so back goes to the view model there. Outside fullscreen, back
    // is left to normal navigation.
    BackHandler(enabled = uiState.value.isFullscreen, onBack = PlayerActionLambda(viewModel, 1))

    // In fullscreen the Scaffold, app bar and snackbar host are not composed at all.
    if (uiState.value.isFullscreen) {
        fullscreenVideoPlayer(uiState.value, viewModel)
    } else {
        Scaffold(
            modifier = modifier,
            topBar = { TorrentPlayerAppBarContent(onNavigateBack, 0, 1)() },
            snackbarHost = { SnackbarHost(snackbarHostState) },
        ) { padding -> TorrentPlayerContent(viewModel, uiState)(padding) }
    }
}

/** The video section, the torrent's status and its files, one under the other. */
@Composable
fun torrentPlayerContent(state: TorrentPlayerUiState, viewModel: TorrentPlayerViewModel) {
    // Scrolls because the video card, status cards and file list together can be taller than the
    // screen.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        videoPlayerSection(state, viewModel)
        // The status indicator and both cards appear only once their parts of the state are
        // non-null.
        state.streamingState?.let { StreamingStatusIndicator(it) }
        state.torrentState?.let { torrentState ->
            Card(modifier = Modifier.fillMaxWidth()) {
                // The fifth argument takes the view model action wrapped by PlayerActionLambda
                // with kind 0.
                TorrentStatusCardContent(
                    torrentState,
                    state.torrentInfo,
                    viewModel::pauseTorrent,
                    viewModel::resumeTorrent,
                    PlayerActionLambda(viewModel, 0),
                )
            }
        }
        // The file list passes selectedFileIndex so the current file is tinted, and selectFile
        // handles picks.
        state.torrentInfo?.let { info ->
            Card(modifier = Modifier.fillMaxWidth()) { FileSelectionContent(info, state.selectedFileIndex, viewModel::selectFile)() }
        }
    }
}

/** A 16:9 card with the player once the stream is ready, else the placeholder. */
@Composable
fun videoPlayerSection(state: TorrentPlayerUiState, viewModel: TorrentPlayerViewModel) {
    Card(
        modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f),
        colors = CardDefaults.cardColors(containerColor = Color.Black),
    ) {
        // Being ready is not enough: a source must exist too. For example, if isStreamingReady is
        // true but both streamingUrl and videoFile are null, the placeholder stays.
        if (state.isStreamingReady && (state.streamingUrl != null || state.videoFile != null)) {
            VideoPlayerCard(state, viewModel)(this)
        } else {
            placeholderVideoSection(state)
        }
    }
}

/**
 * Black, edge-to-edge player. Buffering counts as false while there is no streamingState, and the
 * view model handles play, seek, duration and the fullscreen toggle.
 */
@Composable
fun fullscreenVideoPlayer(state: TorrentPlayerUiState, viewModel: TorrentPlayerViewModel) {
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        TorrentVideoPlayerWithControls(
            state.videoFile,
            state.streamingUrl,
            state.playerState.isPlaying,
            viewModel::playPause,
            viewModel::seekTo,
            viewModel::updatePlayerDuration,
            state.playerState.currentPosition,
            state.playerState.duration,
            state.streamingState?.isBuffering ?: false,
            viewModel::toggleFullscreen,
            true,
            Modifier.fillMaxSize(),
        )
    }
}

@Composable
fun placeholderVideoSection(state: TorrentPlayerUiState) {
    PlaceholderVideoContent(state)()
}

@Composable
fun LoadingContent() {
    // Centred spinner over a fixed label.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator()
            Spacer(modifier = Modifier.height(16.dp))
            Text("Loading torrent...", style = MaterialTheme.typography.bodyMedium)
        }
    }
}

@Composable
fun ErrorContent(message: String, onRetry: () -> Unit, onDismiss: () -> Unit) {
    // Tinted with the error container colour; ErrorCardContent lays out the message and both
    // buttons.
    Card(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer),
    ) {
        ErrorCardContent(message, 0, onRetry, onDismiss)(this)
    }
}

/** One file of the torrent; the selected one is tinted. */
@Composable
fun FileListItem(file: TorrentFile, isSelected: Boolean, onClick: () -> Unit) {
    // The whole card is the click target for selecting the file.
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = if (isSelected) MaterialTheme.colorScheme.primaryContainer
            else MaterialTheme.colorScheme.surfaceVariant,
        ),
    ) {
        FileListItemContent(isSelected, file)(this)
    }
}

/** Label of the error card's dismiss button. */
internal val DismissButtonContent: @Composable RowScope.() -> Unit = {
    Text("Dismiss")
}
