/*
 * Renders the content of a Submit button and adds a small spinner while the shared loading flag is
 * true.
 */
package app.ui.more

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SubmitButtonLambda(val isLoading:MutableState<Boolean>) {
    @Composable
    operator fun invoke(
            scope: RowScope
    ) {
        // Reading isLoading.value here recomposes the label when the flag changes, so the spinner
        // appears and disappears with no extra wiring.
        if (isLoading.value) {
            // onPrimary colour matches text drawn on primary-coloured buttons, and 20dp keeps the
            // spinner near the label's height.
            CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = MaterialTheme.colorScheme.onPrimary,
                    strokeWidth = 2.dp
            )
            // The 8dp gap separates the spinner from the label and is left out along with the
            // spinner.
            Spacer(Modifier.width(8.dp))
        }
        Text("Submit")
    }

}
