/*
 * Renders one row of the subtitle result list for a given index. The row shows the file name and a
 * line with language and download count. A small spinner appears while the row's own searching
 * flag is true. The whole row is clickable through a TabRowContent built from a row-scoped
 * coroutine scope, that flag, the onSelect and onRetry callbacks and the row's SubtitleInfo.
 */
package ui.videoplayer.dialogs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.size
import helpers.ComposeNodeHelper

/**
 * Item content for the subtitle result list; shows a single result row.
 */
internal class SubtitleResultItemContent(
    private val items: List<SubtitleInfo>,
    private val onSelect: Function3<*, *, *, *>,
    private val onRetry: () -> Unit,
    private val changedFlags: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index comes from LazyListScope.items with count equal to items.size, so it stays in
        // bounds for the list captured at that build.
        val subtitle = items[index]
        // Tied to this row's composition, so coroutines launched from it are cancelled when the
        // row leaves composition.
        val coroutineScope = rememberCoroutineScope()
        // Per-row flag, starting false and kept across recompositions; the click handler receives
        // it and the spinner below reads it.
        val searching = remember { mutableStateOf(false) }
        // Padding is added after clickable, so the 12.dp inset lies inside the clickable, tinted
        // area.
        val modifier = ComposeNodeHelper.background(
            8,
            Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = TabRowContent(coroutineScope, searching, onSelect, onRetry, subtitle),
                ),
            Color.White.copy(alpha = 0.05f),
        ).padding(12.dp)
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives the text column all width the spinner does not use.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(subtitle.fileName, color = Color.White, fontSize = 14.sp)
                // Example: language "en" and downloadCount 1200 yield "en · 1200 downloads".
                Text("${subtitle.language} · ${subtitle.downloadCount} downloads", color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
            }
            // Composed only while the flag is true; the text column then narrows by the
            // indicator's 20.dp.
            if (searching.value) CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
        }
    }
}
