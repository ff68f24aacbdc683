/*
 * Draws one bold "Version <versionName>" heading for a changelog entry inside a lazy list, with
 * spacing set by where the entry sits in the list.
 */
package dialog

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.version.ChangelogVersion

class VersionItem(val release: ChangelogVersion, val position: Int) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Text(
            text = "Version " + release.versionName,
            modifier = Modifier.padding(
                top = if (position == 0) 0.dp else 8.dp,
                bottom = 4.dp
            ),
            fontWeight = FontWeight.Bold
        )
    }
}
