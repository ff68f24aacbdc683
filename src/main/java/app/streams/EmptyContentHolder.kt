package app.streams

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.welrevex.torrvilla.R

/** Content of the store button in the streams sheet's "missing app" prompt. */
object EmptyContentHolder {
    val textButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.streams_install_app))
    }
}
