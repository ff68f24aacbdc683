/*
 * Hosts a full-screen streaming video screen that decodes the navigation arguments, derives a
 * stable content key, and stores the watch position under that key through the progress
 * repository. The player lives in a remembered PlayerState, and the effects, gesture handler,
 * overlays and dialogs all read and mutate it. Progress is written when the player appears, every
 * minute after that, on back, and when the screen leaves composition, always before the player is
 * released. A live AI subtitle session is wired to the audio path and to the playback position,
 * and its state decides which overlays are drawn.
 */
package app.playback

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BrightnessHigh
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.navigation.NavHostController
import app.audio.AudioSinkRelay as AudioBufferTracker
import app.audio.DelayingAudioProcessor
import app.player.controls.DoubleTapIndicatorLambda as DoubleTapSeekIndicator
import app.player.controls.GestureLevelIndicator
import app.player.controls.LiveSubtitleOverlay
import app.player.controls.PlayerControlsOverlay
import app.player.controls.PlayerGestureHandler
import app.player.controls.PlaybackState as ResizeMode
import app.player.controls.SeekIndicatorLambda as SeekGestureIndicator
import app.player.controls.SpeedIndicator as SpeedBoostIndicator
import player.PlayerState2 as PlayerState
import app.stream.PlaybackProgressRepository
import app.stream.PlaybackProgressRepositoryImpl
import com.welrevex.core.data.db.entity.PlaybackProgressEntity
import com.welrevex.torrvilla.BuildConfig
import com.welrevex.torrvilla.model.StreamVideoCache
import com.welrevex.torrvilla.ui.videoplayer.AiSubtitleSessionViewModel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import ui.videoplayer.dialogs.AiSubtitleSetupDialog
import ui.videoplayer.dialogs.ModelChoice
import ui.videoplayer.dialogs.PlaybackSpeedDialog
import app.anime.viewall.ViewAllLambda
import app.util.DispatchLambda
import kotlinx.coroutines.CoroutineScope
import ui.videoplayer.dialogs.SubtitleSearchDialog
import ui.videoplayer.dialogs.TrackSelectionDialogs

/**
 * Empty strings mark absent identifiers throughout. A null season or episode counts as not given.
 * videoUrl, title and posterPath arrive URL-encoded and are decoded here.
 */
@Composable
fun StreamingPlayerScreen(
    navController: NavHostController,
    videoUrl: String,
    videoId: String,
    videoType: String,
    title: String,
    posterPath: String,
    seasonNumber: Int?,
    episodeNumber: Int?,
    tmdbId: String,
    imdbId: String,
    movieBlastId: String,
    movieBoxId: String,
    animeId: String,
    animeHrefId: String,
    animeSource: String
) {
    val context = LocalContext.current
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    
    val playerState = remember { PlayerState() }
    // The repository is remembered once per composition. The cast throws if the application
    // context is not MyApplication.
    val repository = remember { (context.applicationContext as com.welrevex.torrvilla.MyApplication).getPlaybackProgressRepository() }
    
    // Decoding turns "%2F" into "/" and "+" into a space. If the input is malformed, decoding
    // fails and the raw string is kept instead.
    val decodedVideoUrl = remember(videoUrl) { try { java.net.URLDecoder.decode(videoUrl, java.nio.charset.StandardCharsets.UTF_8.toString()) } catch (e: Exception) { videoUrl } }
    // The headers are not keyed, so they are read once and later changes in StreamVideoCache are
    // not seen by this screen.
    val httpHeaders = remember { StreamVideoCache.getStreamHeaders() }
    // This key is what saved progress is stored and looked up by, so changing its format orphans
    // existing entries.
    val contentId = remember(videoType, movieBoxId, movieBlastId, tmdbId, imdbId, animeId, seasonNumber, episodeNumber, decodedVideoUrl) {
        // The first non-empty id wins in this order. For example, movieBoxId "" and tmdbId "123"
        // give "tmdb:123".
        val contentIdentifier = when {
            movieBoxId.isNotEmpty() -> "moviebox:$movieBoxId"
            movieBlastId.isNotEmpty() -> "movieblast:$movieBlastId"
            tmdbId.isNotEmpty() -> "tmdb:$tmdbId"
            imdbId.isNotEmpty() -> "imdb:$imdbId"
            animeId.isNotEmpty() -> "anime:$animeId"
            animeHrefId.isNotEmpty() -> "anime:$animeHrefId"
            else -> decodedVideoUrl.substringBefore("?").substringBefore("#")
        }
        // If only one of the two numbers is set, the other becomes 0. Season 2 with no episode
        // turns "tmdb:123" into "tmdb:123:S2E0".
        if (seasonNumber != null || episodeNumber != null) "$contentIdentifier:S${seasonNumber ?: 0}E${episodeNumber ?: 0}" else contentIdentifier
    }

    // An empty or undecodable title shows as "Unknown", and that same text is also saved with the
    // progress.
    val decodedTitle = remember(title) { try { if (title.isNotEmpty()) java.net.URLDecoder.decode(title, java.nio.charset.StandardCharsets.UTF_8.toString()) else "Unknown" } catch (e: Exception) { "Unknown" } }
    // null rather than an empty string, so the saved entity has no poster at all.
    val decodedPosterPath = remember(posterPath) { try { if (posterPath.isNotEmpty()) java.net.URLDecoder.decode(posterPath, java.nio.charset.StandardCharsets.UTF_8.toString()) else null } catch (e: Exception) { null } }
    // The match is case-insensitive through uppercase(). Any other value, including an empty one,
    // is stored as MOVIE.
    val contentType = remember(videoType) { when (videoType.uppercase()) { "TV_EPISODE" -> com.welrevex.core.data.db.entity.ContentType.TV_EPISODE; "ANIME_EPISODE" -> com.welrevex.core.data.db.entity.ContentType.ANIME_EPISODE; else -> com.welrevex.core.data.db.entity.ContentType.MOVIE } }

    // All three save paths share this bundle. Its keys make it rebuild when the content key or the
    // decoded fields change.
    val progressParams = remember(contentId, contentType, decodedTitle, decodedPosterPath, seasonNumber, episodeNumber, decodedVideoUrl) { SaveProgressParams(contentId, contentType, decodedTitle, decodedPosterPath, seasonNumber, episodeNumber, decodedVideoUrl, tmdbId, imdbId, movieBlastId, movieBoxId, animeId, animeHrefId, animeSource) }

    // Created once and handed to the content composable, so the same selector outlives
    // recompositions.
    val trackSelector = remember { DefaultTrackSelector(context) }

    // --- Live AI subtitle engine -------------------------------------------------
    val aiSession: AiSubtitleSessionViewModel = viewModel()
    // The State object itself is passed to the effect and dialog lambdas below, so they read the
    // value current when they run rather than a captured snapshot.
    val aiStateHolder = aiSession.state.collectAsState()
    val aiState by aiStateHolder
    // Audio format handed to the AI sink: 48 kHz, stereo, 16-bit PCM
    val clockPrefs = remember { VolatileIntHolder().apply { inFlight = 48000; pending = 2; generation = 2 } }
    // Passed to StreamingPlayerContent as its settings and to the sink-swap effect, which links
    // the player's audio path to the AI sink.
    val bufferTracker = remember { AudioBufferTracker() }
    val delaying = remember { DelayingAudioProcessor() }
    // The sink shares the same PlayerState, delaying processor and session as the rest of the
    // screen.
    val aiAudioSink = remember { AiSubtitleAudioSink(clockPrefs, playerState, delaying, aiSession) }

    // Restarts each time aiState.isEnabled flips, and the previous run is cancelled first.
    androidx.compose.runtime.LaunchedEffect(aiState.isEnabled, block = SwapAudioSinkDelegate(bufferTracker, aiAudioSink, aiStateHolder, null) as suspend CoroutineScope.() -> Unit)
    // The AI session follows the playback position.
    androidx.compose.runtime.LaunchedEffect(playerState.positionMs, block = PositionUpdater(aiSession, playerState, null) as suspend CoroutineScope.() -> Unit)
    // Surface AI subtitle messages as a toast.
    androidx.compose.runtime.LaunchedEffect(aiState.errorMessage, block = ShowSubtitleToast(context, aiStateHolder, null) as suspend CoroutineScope.() -> Unit)

    // GetContent hands back null when the picker is cancelled, and that value is passed on as is.
    val subtitleFileLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        playerState.loadSubtitleFile(uri)
    }

    // This is recomputed on every recomposition. The when has no else, so a new enum value will
    // not compile until it is mapped here.
    val resizeMode = when (playerState.resizeMode.value) {
        ResizeMode.FIT -> AspectRatioFrameLayout.RESIZE_MODE_FIT
        ResizeMode.FILL -> AspectRatioFrameLayout.RESIZE_MODE_FILL
        ResizeMode.ZOOM -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
    }

    // The screen stays on for as long as this composable is shown and is released on dispose, or
    // when the view instance changes.
    androidx.compose.runtime.DisposableEffect(view) {
        view.keepScreenOn = true
        onDispose { view.keepScreenOn = false }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Pauses playback when the host pauses, for example when the app goes to the background.
    // Nothing here resumes it on ON_RESUME.
    androidx.compose.runtime.DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) playerState.currentPlayer()?.pause()
        }
        // The observer is removed on dispose or when the owner changes, so a stale lifecycle never
        // holds it.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    
    // Runs once per content key, so returning to the same content does not re-seek while it is
    // composed.
    androidx.compose.runtime.LaunchedEffect(contentId, contentType) {
        loadResumeProgress(context, view, repository, contentId, contentType, playerState)
    }
    
    // Keyed on the player instance, so a new player restarts the loop and a released one ends it.
    androidx.compose.runtime.LaunchedEffect(playerState.currentPlayer()) {
        // With no player yet, the effect ends and waits to be relaunched when currentPlayer()
        // changes.
        val player = playerState.currentPlayer() ?: return@LaunchedEffect
        // The first save happens immediately and then once a minute. saveProgress ignores
        // positions under 30 s, so early saves are no-ops.
        while (true) { saveProgress(player, repository, progressParams); delay(60000) }
    }
    // Position and duration follow the player every 500 ms while it plays.
    androidx.compose.runtime.LaunchedEffect(playerState.currentPlayer()) {
        // Runs beside the save loop under the same key and is cancelled with it.
        pollPlaybackPosition(playerState, repository, progressParams)
    }

    // Gesture indicators hide themselves again after they were shown
    androidx.compose.runtime.LaunchedEffect(
        playerState.gestureState.doubleTapDirection,
        playerState.gestureState.doubleTapSeekMs,
        playerState.gestureState.isSpeedBoosted
    ) {
        // Fires whenever any of the three gesture values changes, including when they are reset.
        resetPlaybackSpeed(playerState)
    }

    // Handles the system back button here so that progress is written before the route is popped.
    BackHandler {
        // The save is a suspend call, so it and the pop run in order inside one coroutine on the
        // composition scope.
        scope.launch {
            playerState.currentPlayer()?.let { saveProgress(it, repository, progressParams) }
            navController.popBackStack()
        }
    }

    // Leaving composition releases the player whatever route led here.
    // Orientation and system bars come back on leaving.
    androidx.compose.runtime.DisposableEffect(view, effect = disposableEffectLambda(scope, context, view, playerState, repository, progressParams))
    // Keyed on Unit, so this runs only when the screen finally leaves composition, whatever way
    // that happens.
    androidx.compose.runtime.DisposableEffect(Unit) {
        onDispose {
            // onDispose cannot suspend. UNDISPATCHED on Main.immediate runs saveProgress at once
            // up to its first suspension, and it reads position and duration before releasePlayer
            // below. A fresh scope is used because the composition scope is already being
            // cancelled.
            playerState.currentPlayer()?.let { player -> CoroutineScope(Dispatchers.Main.immediate).launch(start = CoroutineStart.UNDISPATCHED) { saveProgress(player, repository, progressParams) } }
            // The player is released after the save has captured its values.
            playerState.releasePlayer()
        }
    }
    
    // Later children draw on top of earlier ones, so the order below sets the visual stacking.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {

        // Until the player reports ready, only the centred spinner in the else branch is drawn.
        if (playerState.isPlayerReady) {
            // The gesture layer wraps the video, so taps and swipes over the picture reach it
            // before the content.
            PlayerGestureHandler(
                durationMs = playerState.bufferedMs.longValue,
                positionMs = playerState.positionMs,
                isPlaying = playerState.isPlaying,
                isFullscreen = playerState.isMuted.value,
                controlsVisible = playerState.readyValue(),
                onToggleControls = { playerState.toggleControls() },
                onSeek = seekLambda(0, playerState, aiSession, delaying),
                onDoubleTap = { playerState.togglePlayPause() },
                onSpeedChange = { speed: Float -> playerState.setPlaybackSpeed(speed) },
                playbackSpeed = playerState.playbackSpeed.floatValue,
                gestureState = playerState.gestureState,
                onGestureStateChange = { playerState.updateGestureState(it) }
            ) {
                // StreamingPlayerContent returns a composable lambda, which the trailing ()
                // invokes straight away inside the gesture layer.
                StreamingPlayerContent(
                    state = playerState,
                    videoUrl = decodedVideoUrl,
                    trackSelector = trackSelector,
                    initialIndex = resizeMode,
                    headers = httpHeaders,
                    settings = bufferTracker,
                    subtitleState = delaying,
                    context = context,
                    scope = scope,
                    repository = repository,
                    contentId = contentId,
                    contentType = contentType
                )()
            }

            // The brightness level sits at the right edge, while volume below sits at the left.
            GestureLevelIndicator(
                Icons.Default.BrightnessHigh,
                playerState.gestureState.brightnessLevel,
                playerState.gestureState.brightnessVisible,
                Alignment.CenterEnd
            )
            GestureLevelIndicator(
                Icons.Default.VolumeUp,
                playerState.gestureState.volumeLevel,
                playerState.gestureState.volumeVisible,
                Alignment.CenterStart
            )
            // Shown only while the gesture state reports an active seek, with the target and the
            // delta.
            SeekGestureIndicator(
                playerState.gestureState.seekTargetMs,
                playerState.gestureState.seekDeltaMs,
                playerState.gestureState.isSeeking
            )
            // These two indicators take their values straight from gestureState and draw above the
            // video.
            DoubleTapSeekIndicator(playerState.gestureState.doubleTapDirection, playerState.gestureState.doubleTapSeekMs)
            SpeedBoostIndicator(playerState.gestureState.isSpeedBoosted, Modifier)

            // Live AI subtitle display
            if (aiState.isEnabled && !aiState.leadActive) {
                // A blank partial text is passed as null so that no empty original line is drawn.
                LiveSubtitleOverlay(
                    translatedText = aiState.activeCue?.text,
                    originalText = aiState.partialText.ifBlank { null },
                    bottomPadding = if (playerState.readyValue()) 96 else 32
                )
            }

            // Shown while the AI engine builds up its lead on the audio
            if (aiState.leadActive) {
                // This dark layer covers the video and every earlier child. PlayerControlsOverlay
                // comes after it, so the controls remain usable on top.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.92f)),
                    contentAlignment = Alignment.Center
                ) {
                    // The progress ring and the two lines of text are stacked and centred
                    // horizontally.
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(48.dp),
                            color = Color(0xFF80CBC4),
                            strokeWidth = 4.dp
                        )
                        Spacer(modifier = Modifier.size(20.dp))
                        Text(
                            text = "Preparing AI subtitles\u2026",
                            color = Color.White,
                            fontSize = 16.sp
                        )
                        Spacer(modifier = Modifier.size(6.dp))
                        Text(
                            text = "Listening to upcoming audio so subtitles arrive in sync",
                            color = Color.White.copy(alpha = 0.7f),
                            fontSize = 12.sp
                        )
                    }
                }
            }

            // Hidden while a seek gesture is in progress, so the seek indicator is not covered.
            PlayerControlsOverlay(
                visible = playerState.readyValue() && !playerState.gestureState.isSeeking,
                isPlaying = playerState.isPlaying,
                isBuffering = playerState.controlsVisible.value,
                isFullscreen = playerState.isMuted.value,
                durationMs = playerState.bufferedMs.longValue,
                positionMs = playerState.positionMs,
                title = decodedTitle,
                playbackSpeed = playerState.playbackSpeed.floatValue,
                resizeMode = playerState.resizeMode.value,
                onPlayPause = { playerState.togglePlayPause() },
                onSeek = seekLambda(1, playerState, aiSession, delaying),
                onBack = {
                    scope.launch {
                        // The position is saved first, since after releasePlayer there is no
                        // player left to read.
                        playerState.currentPlayer()?.let { saveProgress(it, repository, progressParams) }
                        // Unlike the back handler, this path releases the player before popping.
                        // The final dispose then finds no player and does not save a second time.
                        playerState.releasePlayer()
                        // Popping the route triggers the dispose effects above.
                        navController.popBackStack()
                    }
                },
                onSubtitlesClick = { playerState.showSubtitleDialog = true },
                onAudioClick = { playerState.showAudioDialog = true },
                onSpeedClick = { playerState.showSpeedDialog = true },
                onResizeModeClick = { playerState.cycleResizeMode() },
                onFullscreenToggle = { playerState.toggleFullscreen() },
                onAiSubtitlesClick = { playerState.showAiSubtitleDialog = true }
            )

            // Buffering indicator during playback
            if (playerState.controlsVisible.value && !playerState.readyValue()) {
                // This spinner is separate from the initial-load one and is drawn only in the
                // ready branch.
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center).size(48.dp),
                    color = Color.White,
                    strokeWidth = 4.dp
                )
            }
        } else {
            // Initial loading screen
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center).size(48.dp),
                color = Color.White,
                strokeWidth = 4.dp
            )
        }
    }

    // Playback Speed Dialog
    if (playerState.showSpeedDialog) {
        // The dialogs sit outside the Box and open in their own windows. Each one is shown while
        // its flag in PlayerState is true.
        PlaybackSpeedDialog(
            currentSpeed = playerState.playbackSpeed.floatValue,
            onSpeedSelected = { speed: Float -> playerState.setPlaybackSpeed(speed) },
            onDismiss = { playerState.showSpeedDialog = false }
        )
    }

    // Subtitle Dialog
    if (playerState.showSubtitleDialog) {
        // An empty track list also yields true, so "Off" is shown as selected.
        val noneSelected = playerState.subtitleTracks.none { it.isSelected }
        // null when no model has been chosen, and the dialog then gets no label.
        val aiModelLabel = when (val choice = aiState.choice) {
            is ModelChoice.Whisper -> "Whisper \u00b7 " + choice.model.displayName
            is ModelChoice.Vosk -> "Vosk \u00b7 " + choice.model.displayName
            null -> null
        }
        // This one dialog serves embedded tracks, the off option, the AI entry, online search and
        // loading from a file.
        TrackSelectionDialogs(
            title = "Subtitles",
            tracks = playerState.subtitleTracks,
            showOffOption = true,
            isOffSelected = noneSelected,
            aiSubtitlesEnabled = aiState.isEnabled,
            aiModelLabel = aiModelLabel,
            onTrackSelected = { track -> ViewAllLambda(playerState, aiSession, aiStateHolder, 1)(track) },
            onSearchOnline = if (BuildConfig.OPEN_SUBTITLES_API_KEY.isNotBlank()) {
                { playerState.showSubtitleSearch = true }
            } else {
                // With a blank API key, no online search handler is passed.
                null
            },
            onLoadFromFile = { subtitleFileLauncher.launch("*/*") },
            onAiSubtitles = { playerState.showAiSubtitleDialog = true },
            onDismiss = { playerState.showSubtitleDialog = false }
        )
    }

    // AI Subtitle Setup Dialog
    if (playerState.showAiSubtitleDialog) {
        // The session is keyed to contentId. The delay it reports is forwarded to the same
        // delaying processor the audio path uses.
        AiSubtitleSetupDialog(
            onStart = { choice -> aiSession.enable(choice, contentId) { delayMs -> DispatchLambda(delaying, 11)(delayMs) } },
            onDismiss = { playerState.showAiSubtitleDialog = false },
            currentModel = if (aiState.isEnabled) aiState.choice else null
        )
    }

    // Audio Track Dialog
    if (playerState.showAudioDialog) {
        // Audio has no off option, so one track always stays chosen.
        TrackSelectionDialogs(
            title = "Audio",
            tracks = playerState.audioTracks,
            showOffOption = false,
            onTrackSelected = { playerState.selectAudioTrack(it) },
            onDismiss = { playerState.showAudioDialog = false }
        )
    }

    // Subtitle Search Dialogs
    if (playerState.showSubtitleSearch) {
        // Empty ids are passed as null, so the search falls back to the title and the season and
        // episode.
        SubtitleSearchDialog(
            query = decodedTitle,
            imdbId = imdbId.ifEmpty { null },
            tmdbId = tmdbId.ifEmpty { null },
            season = seasonNumber,
            episode = episodeNumber,
            onSubtitleSelected = { url, language, label -> playerState.addExternalSubtitle(url, language, label) },
            onDismiss = { playerState.showSubtitleSearch = false }
        )
    }
}

/**
 * Shared by the periodic loop, back, the controls' back and dispose. Each call site shown runs on
 * the main dispatcher, so the player is read on that thread.
 */
suspend fun saveProgress(player: ExoPlayer, repository: PlaybackProgressRepository, params: SaveProgressParams) {
    // Every exception is caught, CancellationException included, so a cancelled save is logged
    // below and the call returns normally.
    try {
        // Both values are read before any suspension. That is what lets the dispose path capture
        // them ahead of the player's release.
        val currentPosition = player.currentPosition
        // ExoPlayer reports an unknown duration as a negative value, which the check below treats
        // like zero.
        val duration = player.duration
        // Unknown length or barely started: nothing worth keeping yet
        if (duration <= 0L || currentPosition < 30000L) return
        // Practically finished: forget the saved position
        if (currentPosition > duration * 0.95) {
            (repository as PlaybackProgressRepositoryImpl).dao.deleteProgress(params.contentId, params.contentType.name)
            // Nothing is written after the delete, so finished content drops out of the stored
            // progress.
            return
        }
        // Every field is rebuilt on each save, and lastWatchedAt is set to the time of this call.
        val entity = PlaybackProgressEntity(
            contentId = params.contentId,
            contentType = params.contentType.name,
            title = params.title,
            seasonNumber = params.seasonNumber,
            episodeNumber = params.episodeNumber,
            positionMs = currentPosition,
            durationMs = duration,
            posterPath = params.posterPath,
            lastWatchedAt = System.currentTimeMillis(),
            videoUrl = params.streamUrl,
            tmdbId = params.tmdbId.ifEmpty { null },
            imdbId = params.imdbId.ifEmpty { null },
            movieBlastId = params.movieBlastId.toIntOrNull(),
            movieBoxId = params.movieBoxId.ifEmpty { null },
            animeId = params.animeId.ifEmpty { null },
            animeHrefId = params.animeHrefId.ifEmpty { null },
            animeSource = params.animeSource.ifEmpty { null }
        )
        (repository as PlaybackProgressRepositoryImpl).dao.insertOrUpdate(entity)
        // Logged only after the write returns. A failed write goes to the catch below instead.
        Timber.d("Saved progress: $currentPosition/$duration ms for ${params.contentId}")
    } catch (e: Exception) {
        // If the repository is not the Impl type, the cast fails here as well and the error is
        // only logged.
        Timber.e(e, "Failed to save progress")
    }
}
