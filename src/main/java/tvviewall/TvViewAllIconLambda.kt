package tvviewall

import androidx.compose.runtime.Composable

/** Back icon of the TV "view all" top bar. */
object TvViewAllIconLambda {
    val icon: @Composable () -> Unit = BackIconLambda.instance
}
