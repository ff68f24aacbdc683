/*
 * Holds three captured arguments and a case number, and on invocation casts the arguments to the
 * types the chosen composable expects, then calls it. The values are stored untyped, so a
 * caseIndex that does not match how the instance was built fails with a ClassCastException when
 * invoked, not when constructed.
 */
package app.player.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import navigation.ViewModelAction
import secure.SecureViewManager
import home.navigation.AnimeDetailsNavigator
import home.navigation.MovieImdbNavigator
import app.search.UnifiedSearchScreen
import ui.common.TorrentItemList

/**
 * Calls one of several composables again with its captured arguments;
 * [caseIndex] selects which one.
 */
class ComposableDispatcher(
    val payload: Any,
    val extra: Function<*>,
    val extraArg: Any,
    val changedFlags: Int,
    val caseIndex: Int
) {

    @Composable
    operator fun invoke() {
        // Only 0, 1 and 2 are matched exactly; any other caseIndex, such as 3 or -1, falls through
        // to UnifiedSearchScreen.
        when (caseIndex) {
            0 -> ErrorContent(
                payload as String,
                extra as () -> Unit,
                extraArg as () -> Unit
            )
            1 -> TorrentItemList(
                payload as List<Any>,
                extra as Function1<Any, Unit>,
                extraArg as Modifier
            )
            2 -> SecureViewManager.showCustomLayoutSecureError(
                payload as String,
                extra as ViewModelAction,
                extraArg as ViewModelAction
            )
            else -> UnifiedSearchScreen(
                payload as MovieImdbNavigator,
                extra as AnimeDetailsNavigator,
                extraArg as NavHostController
            )
        }
    }
}
