/*
 * Builds the body of an exposed dropdown box: a read-only Category field that shows the current
 * selection, with a menu anchored under it. The expanded flag and the selected text are held by
 * the caller. They are read here and passed on to the trailing icon and menu content builders.
 */
package app.ui.more

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

internal class DropdownMenuBoxLambda(val expanded: MutableState<Boolean>, val  selectedText:MutableState<String>) {
    @Composable
    operator fun invoke(
            scope: ExposedDropdownMenuBoxScope
    ) {
        val label: @Composable () -> Unit = { Text("Category") }
        val trailingIcon = DropdownTrailingLambda(0,expanded)
        // The field is readOnly and its change handler discards input, so the shown text changes
        // only through selectedText.
        OutlinedTextField(
                value = selectedText.value,
                onValueChange = StringNoOpLambda,
                label = label,
                trailingIcon = { trailingIcon() },
                modifier = with(scope) {
                    // menuAnchor is reachable only inside the box scope, and it ties the menu's
                    // position and width to this field.
                    Modifier
                            .fillMaxWidth()
                            .menuAnchor()
                },
                readOnly = true
        )
        val dropdownMenu = DropdownMenuLambda(1, selectedText, expanded)
        scope.ExposedDropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false },
                content = { dropdownMenu(this) }
        )
    }
}
