/*
 * Shows the Settings route: a top bar whose back button runs onBack, over a body that is only a
 * placeholder.
 */
package app.ui.more

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable

/** The Settings route; there are no settings yet, and its body says so. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(onBack: () -> Unit) {
    // The Scaffold's content padding goes to ComingSoonLambda so the body starts below the top
    // bar. The bar uses the background colour so it blends with the screen.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Settings") },
                navigationIcon = { IconButton(onClick = onBack) { BackIconLambda() } },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
    ) { padding -> ComingSoonLambda(padding) }
}
