package app.tv.details

import androidx.compose.runtime.Composable

/** Back icon of the TV details top bar. */
object TvDetailsIconLambda {
    val icon: @Composable () -> Unit = { TvShowBackIcon() }
}
