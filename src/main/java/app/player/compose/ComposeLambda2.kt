/*
 * Replays one of fifteen composable calls, chosen by an integer case, with one stored target: a
 * video placeholder, nine dialog TextButtons, the navigation host, speech engine and model
 * widgets, the start screen, or a play-icon overlay. The class keeps no state beyond its
 * constructor arguments, so each invocation repeats the same call. Callers must pair each case
 * index with a target of the type that case casts to.
 */
package app.player.compose

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import app.asr.SpeechBackend
import app.navhost.AppNavHost
import app.tvshow.PlayIconOverlay
import app.start.StartScreen
import app.speech.model.ListEntry
import app.ui.more.EngineChip
import app.ui.more.ModelSubtitle
import dialog.DownloadDialogLambdas
import dialog.ExitDialogLambdas
import navigation.ActivityAction
import navigation.MainActivityAction
import navigation.StartNavigator
import navigation.NotificationDialogLambdas
import navigation.ViewModelAction

/**
 * Two-argument composable lambdas: dialog buttons and restart calls of several screens,
 * selected by [caseIndex].
 */
class ComposeLambda2(
    val target: Any,
    val flags: Int,
    val caseIndex: Int,
) {
    /**
     * Casts target to the type its case expects, and a mismatch throws ClassCastException. The
     * captured flags are not used.
     */
    @Composable
    operator fun invoke() {
        return when (caseIndex) {
            0 -> placeholderVideoSection(target as TorrentPlayerUiState)

            1 -> {
                // Cases 1 to 9 only pair a click action with a shared label lambda.
                TextButton(
                    onClick = target as MainActivityAction,
                    content = NotificationDialogLambdas.deniedDialogFirstButtonLabel,
                )
            }

            // Cases 1 to 4 all take a MainActivityAction and differ only in which
            // notification-dialog label is shown, so the index alone picks the label.
            2 -> TextButton(
                onClick = target as MainActivityAction,
                content = NotificationDialogLambdas.deniedDialogSecondButtonLabel,
            )

            3 -> TextButton(
                onClick = target as MainActivityAction,
                content = NotificationDialogLambdas.rationaleDialogFirstButtonLabel,
            )

            4 -> TextButton(
                onClick = target as MainActivityAction,
                content = NotificationDialogLambdas.rationaleDialogSecondButtonLabel,
            )

            // Unlike its neighbours, case 5 wraps the ActivityAction in a new lambda that calls it
            // on click, instead of passing the target itself as onClick.
            5 -> TextButton(
                onClick = { (target as ActivityAction)() },
                content = ExitDialogLambdas.exitDialogButtonLabel,
            )

            // Cases 6 to 9 take a ViewModelAction: 6 and 7 use the failed-download dialog labels,
            // 8 and 9 the progress dialog labels.
            6 -> TextButton(
                onClick = target as ViewModelAction,
                content = DownloadDialogLambdas.failedDialogFirstButtonLabel,
            )

            7 -> TextButton(
                onClick = target as ViewModelAction,
                content = DownloadDialogLambdas.failedDialogSecondButtonLabel,
            )

            8 -> TextButton(
                onClick = target as ViewModelAction,
                content = DownloadDialogLambdas.progressDialogFirstButtonLabel,
            )

            9 -> TextButton(
                onClick = target as ViewModelAction,
                content = DownloadDialogLambdas.progressDialogSecondButtonLabel,
            )

            10 -> AppNavHost(target as NavHostController)

            11 -> EngineChip(target as SpeechBackend)
            12 -> ModelSubtitle(target as ListEntry)
            // Case 13 is the last explicit index; any index above it or below 0 falls through to
            // the else branch, which casts the target to a Modifier for the play-icon overlay.
            13 -> StartScreen(target as StartNavigator)
            else -> PlayIconOverlay(target as Modifier)
        }
    }
}
