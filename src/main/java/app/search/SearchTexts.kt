package app.search

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.welrevex.torrvilla.R

/** The search field's label. */
@Composable
fun SearchPlaceholder() = Text(stringResource(R.string.search_placeholder))

/** The hint shown before anything is searched. */
@Composable
fun SearchEmptyState() = Text(stringResource(R.string.search_empty_state))
