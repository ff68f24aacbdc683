/*
 * Both labels are RowScope composables that read string resources during composition. They take
 * magnet_client_dismiss and magnet_client_install, so the text follows the current locale.
 */
package dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.welrevex.torrvilla.R

/** Labels of the no-torrent-client dialog's buttons. */
object NavigateBackHandler {
    val dismissButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.magnet_client_dismiss))
    }

    val openButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.magnet_client_install))
    }
}
