/*
 * Serves several roles, chosen by type and by which invoke is called. The composable invoke draws
 * a status tab row (0), a text button for one of three screens (1 to 3), or a top app bar for a
 * view-all screen (4 and any other value). Each branch casts primary and secondary to the types it
 * needs. The two-argument invoke instead uses primary as an array and secondary as a counter,
 * storing each coroutine context element it receives in the next slot. Callers must pass objects
 * matching the chosen branch's casts, or a ClassCastException is thrown.
 */
package app.animedetails

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.TextButton
import androidx.compose.material3.TooltipState
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import navigation.ComposeAction
import navigation.MainStateLambda
import app.player.compose.ComposableContentLambda
import app.moviedetails.NavIconButtonLambda
import app.ui.torrent.DispatchComposable
import app.tvshow.TvButtonLabel
import showcase.MovieButtonLabel
import com.welrevex.torrvilla.ui.showcase.ShowCaseScreenViewModel
import com.welrevex.torrvilla.ui.tv.TvShowViewModel
import com.welrevex.torrvilla.ui.tv.viewall.TvViewAllViewModel
import com.welrevex.torrvilla.ui.viewall.ViewAllViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavController

class ScreenComposableLambda(
    private val type: Int,
    private val primary: Any,
    private val secondary: Any
) : Function2<Unit, CoroutineContext.Element, Unit> {
    @Composable
    operator fun invoke() {
        when (type) {
            0 -> {
                // These bare casts smart-cast primary and secondary for the rest of this branch.
                primary as PagerState
                secondary as CoroutineScope
                // Builds one tab per AnimeStatus.tabs entry. A tab is selected when the pager's
                // current page equals its index, and clicking it launches an animated scroll to
                // that index in the given scope.
                AnimeStatus.tabs.forEachIndexed { index: Int, status: AnimeStatus ->
                    Tab(
                        selected = primary.currentPage == index, onClick = ScrollPagerToPageOnClick(
                            secondary,
                            primary,
                            index
                        ), text = { DispatchComposable(index, 5, status, primary)() }
                    )
                }
            }
            1 -> {
                TextButton(
                    onClick = MainStateLambda(15, primary as TooltipState, secondary as ShowCaseScreenViewModel),
                    content = MovieButtonLabel.buttonContent,
                )

            }
            2 -> {
                TextButton(
                    onClick = MainStateLambda(17, primary as Context, secondary as State<*>), content = { ComposeAction(secondary, 1)(this) }
                )
            }
            3 -> {
                TextButton(
                    onClick = MainStateLambda(19, primary as TooltipState, secondary as TvShowViewModel),
                    content = TvButtonLabel.buttonContent,
                )
            }
            // Type 4 pairs a TvViewAllViewModel title with a NavController icon. The else branch
            // pairs a ViewAllViewModel title with TopBarNavIcon type 2.
            4 -> {
                TopAppBar(
                    title = { ComposableContentLambda(primary as TvViewAllViewModel, 8)() },
                    navigationIcon = { NavIconButtonLambda(2, secondary as NavController) },
                )
            }
            else -> {
                TopAppBar(
                    title = { ComposableContentLambda(primary as ViewAllViewModel, 9)() },
                    navigationIcon = { TopBarNavIcon(secondary as NavHostController, 2)() }
                )
            }
        }
    }

    /**
     * Post-increment writes to the slot the counter held before the call, e.g. counter 0 stores
     * into slot 0 and leaves 1. The array must have room for every element passed, or indexing
     * throws.
     */
    override fun invoke(p1: Unit, element: CoroutineContext.Element) {
        (secondary as Ref.IntRef).element++.let { i ->
            (primary as Array<CoroutineContext?>)[i] = element
        }
    }

}
