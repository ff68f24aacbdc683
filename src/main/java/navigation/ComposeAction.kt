/*
 * Renders one of four content blocks according to constructorMarker, with the block's single
 * captured value held in captured. Marker 0 shows a dialog whose dismiss pops the back stack
 * through PopBackStackAction, marker 1 shows a splash button label, marker 2 attaches an external
 * subtitle to the current player instead of drawing anything, and any other marker shows captured
 * as text.
 */
package navigation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.welrevex.torrvilla.model.SplashState
import dialog.MagnetClientNotFoundDialog
import player.PlayerState2 as PlayerState

/**
 * p0 is the content lambda's argument (a back stack entry or a row scope), p1 the second value of
 * marker 2. Each branch casts its parameters, so a wrong captured type throws ClassCastException.
 */
class ComposeAction(@JvmField val captured: Any?, @JvmField val constructorMarker: Int) {
    // constructorMarker picks the content block; captured holds that block's captured value
    @Composable
    operator fun invoke(p0: Any?, p1: Any? = null) {
        when (this.constructorMarker) {
            0 -> {
                val entry = p0 as NavBackStackEntry
                // Each tracing start is paired with traceEventEnd after the content, both guarded
                // by isTraceInProgress, so no trace events are emitted when tracing is off.
                if (isTraceInProgress()) {
                    traceEventStart(
                        2054355523,
                        -1,
                        -1,
                        "com.welrevex.torrvilla.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:667)"
                    )
                }
                val onDismiss = PopBackStackAction(this.captured as NavHostController, 3)
                // A missing arguments bundle or a missing url key both yield an empty string for
                // the dialog.
                MagnetClientNotFoundDialog(onDismiss, entry.arguments?.getString("url") ?: "")
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }

            1 -> {
                run {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            217154273,
                            -1,
                            -1,
                            "com.welrevex.torrvilla.ui.splash.SplashScreen.<anonymous>.<anonymous> (SplashScreen.kt:62)"
                        )
                    }
                    val error = ((this.captured as State<*>).value as SplashState).error
                    // Falls back to "Ok" when the splash state has no error or the error has no
                    // positive button text.
                    Text(error?.positiveButtonText ?: "Ok")
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            2 -> {
                val downloadUrl = p0 as String
                val language = p1 as String
                val playerState = this.captured as PlayerState
                val player: ExoPlayer? = playerState.currentPlayer()
                // The subtitle is added only when both a current player and a subtitle loader
                // exist; otherwise the call does nothing and reports nothing.
                if (player != null) {
                    val subtitleLoader = playerState.currentSubtitleLoader()
                    if (subtitleLoader != null) {
                        subtitleLoader.addExternalSubtitle(player, downloadUrl, language)
                    }
                }
            }

            else -> {
                run {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1386543367,
                            -1,
                            -1,
                            "com.welrevex.torrvilla.ui.videoplayer.dialogs.LanguageDropdown.<anonymous>.<anonymous> (AiSubtitleSetupDialog.kt:744)"
                        )
                    }
                    // Any marker other than 0, 1 and 2 reaches this branch, which needs captured
                    // to be a String.
                    Text(this.captured as String)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        }
    }
}
