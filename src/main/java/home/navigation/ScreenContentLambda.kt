/*
 * Composable function object whose three untyped constructor slots are cast to mode-specific types
 * only when invoked, so callers must pass matching objects or the casts throw at composition. In
 * mode 0 they are the home state, the selected route and the nav controller; otherwise the
 * download client config, a Context and a MutableState.
 */
package home.navigation

import android.content.Context
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavHostController
import app.anime.AnimeClickAction
import app.player.compose.ComposableContentLambda
import app.streams.EmptyContentHolder
import com.welrevex.core.data.model.rr.DownloadClientConfig
import com.welrevex.torrvilla.model.HomeModel
import navigation.MainStateLambda

// Mode 0 draws the home bottom navigation bar, any other mode the store button of the streams sheet.
class ScreenContentLambda(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val mode: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (mode) {
            0 -> {
                // The generic part of this cast is unchecked, so a State of the wrong type fails
                // only when its value is read as HomeModel.
                @Suppress("UNCHECKED_CAST")
                val state = first as State<HomeModel>
                // A null selected route leaves no item selected.
                val selectedRoute = second as String?
                val navController = third as NavHostController
                NavigationBar {
                    // Reading state.value inside the bar's content ties this content to HomeModel
                    // changes, so the item list recomposes with them.
                    val homeState = state.value
                    // Each item's click goes to MainStateLambda with code 8 and its label to
                    // ComposableContentLambda with code 3; tint Unspecified keeps the icon's own
                    // colours.
                    homeState.bottomNavigationItems.forEach { navigationItem ->
                        NavigationBarItem(
                            selected = selectedRoute == navigationItem.route,
                            onClick = MainStateLambda(8, navController, navigationItem),
                            icon = {
                                Icon(
                                    painter = painterResource(navigationItem.iconRes),
                                    contentDescription = navigationItem.label,
                                    tint = Color.Unspecified
                                )
                            },
                            label = { ComposableContentLambda(navigationItem, 3)() }
                        )
                    }
                }
            }
            else -> {
                // A null config or an empty store URL draws nothing; the Context and MutableState
                // are cast only after this check.
                val config = first as DownloadClientConfig?
                val storeUrl = config?.storeUrl
                if (!storeUrl.isNullOrEmpty()) {
                    val mutableState = third as MutableState<*>
                    val context = second as Context
                    // The click goes to AnimeClickAction with the store URL, context, state and
                    // code 4; the button's content is the shared textButtonContent.
                    TextButton(
                        onClick = AnimeClickAction(storeUrl, context, mutableState, 4),
                        content = EmptyContentHolder.textButtonContent
                    )
                }
            }
        }
    }
}
