/*
 * Builds the More tab as a scrollable column with a bold heading and four tappable rows, and shows
 * the feature request sheet over it on demand. Three rows pass their tap to the caller's
 * navigation callbacks. The fourth only sets a local flag, which composes FeatureRequestSheet, and
 * the sheet's own callback clears that flag again.
 */
package app.ui.more

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Lightbulb
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Subtitles
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The More tab: About, Settings, the AI subtitle models and the feature request sheet.
 * [onSettingsClick] opens the Settings route.
 */
@Composable
fun MoreScreen(onAboutClick: () -> Unit, onAiSubtitleModelsClick: () -> Unit, onSettingsClick: () -> Unit) {
    // Held with remember, so the flag survives recompositions but goes back to closed when the
    // screen leaves the composition.
    var showFeatureRequest by remember { mutableStateOf(false) }
    // Scrolls vertically so every row can still be reached on short screens.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        Text(
            "More",
            modifier = Modifier.padding(16.dp),
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
        )
        // Rows appear top to bottom in this order.
        MoreItem(Icons.Outlined.Info, "About", onAboutClick)
        MoreItem(Icons.Outlined.Settings, "Settings", onSettingsClick)
        MoreItem(Icons.Outlined.Subtitles, "AI subtitle models", onAiSubtitleModelsClick)
        // Not navigation: this row opens the sheet in place.
        MoreItem(Icons.Outlined.Lightbulb, "Request a feature") { showFeatureRequest = true }
    }
    // Composed outside the scrolling column, so the sheet does not scroll with the rows.
    if (showFeatureRequest) FeatureRequestSheet { showFeatureRequest = false }
}

@Composable
private fun MoreItem(icon: ImageVector, title: String, onClick: () -> Unit) {
    // The whole row is the click target. The icon has a null description, so the title alone
    // carries the meaning for accessibility.
    ListItem(
        headlineContent = { Text(title) },
        modifier = Modifier.clickable(onClick = onClick),
        leadingContent = { Icon(icon, contentDescription = null) },
    )
}
