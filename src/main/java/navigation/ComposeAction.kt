package navigation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.welrevex.torrvilla.model.SplashState
import dialog.MagnetClientNotFoundDialog
import player.PlayerState
import subtitles.ExternalSubtitleLoader
import kotlin.jvm.internal.Lambda

/**
 * Arity 3 matches the content-lambda call shape. Each branch casts its parameters, so a wrong
 * captured type throws ClassCastException.
 */
class ComposeAction(@JvmField val captured: Any?, @JvmField val constructorMarker: Int) : Lambda<Unit>(3), Function3<Any?, Any?, Any?, Unit> {
    // constructorMarker picks the content block; captured holds that block's captured value
    override operator fun invoke(p0: Any?, p1: Any?, p2: Any?) {
        when (this.constructorMarker) {
            0 -> {
                val entry = p0 as NavBackStackEntry
                val intValue = (p2 as Number).toInt()
                // Trace start and end are each guarded by the same check, so they stay paired.
                if (isTraceInProgress()) {
                    traceEventStart(
                        2054355523,
                        intValue,
                        -1,
                        "com.welrevex.torrvilla.NavigationScreens.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:667)"
                    )
                }
                val onDismiss = PopBackStackAction(this.captured as NavHostController, 3)
                // Null arguments or a missing "url" key pass an empty string to the dialog.
                MagnetClientNotFoundDialog(onDismiss, entry.arguments?.getString("url") ?: "")
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }

            1 -> {
                val composer = p1 as Composer
                val intValue = (p2 as Number).toInt()
                // When the flags test matches and the composer can skip, the whole group is
                // skipped and the previous output kept.
                if ((intValue and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            217154273,
                            intValue,
                            -1,
                            "com.welrevex.torrvilla.ui.splash.SplashScreen.<anonymous>.<anonymous> (SplashScreen.kt:62)"
                        )
                    }
                    val error = ((this.captured as State<*>).value as SplashState).error
                    // Falls back to "Ok" when there is no error or it has no button text.
                    Text(error?.positiveButtonText ?: "Ok")
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            2 -> {
                val downloadUrl = p0 as String
                val language = p1 as String
                // The subtitle is added only when both the player and the subtitle loader exist;
                // otherwise the request is dropped silently.
                val playerState = this.captured as PlayerState
                val player: ExoPlayer? = playerState.getExoPlayer2()
                if (player != null) {
                    val subtitleLoader = playerState.getSubtitleLoader()
                    if (subtitleLoader != null) {
                        ExternalSubtitleLoader.addExternalSubtitle(subtitleLoader, player, downloadUrl, language)
                    }
                }
            }

            else -> {
                val composer = p1 as Composer
                val intValue = (p2 as Number).toInt()
                if ((intValue and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1386543367,
                            intValue,
                            -1,
                            "com.welrevex.torrvilla.ui.videoplayer.dialogs.LanguageDropdown.<anonymous>.<anonymous> (AiSubtitleSetupDialog.kt:744)"
                        )
                    }
                    // captured must be a String, or this cast throws.
                    Text(this.captured as String)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        }
    }
}
