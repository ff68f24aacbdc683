/*
 * Draws a dropdown's trailing element. Code 0 gives the standard arrow that follows expanded. Any
 * other code gives a text button that closes the menu.
 */
package app.ui.more

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.streams.EmptyContentHolder

internal class DropdownTrailingLambda(val type: Int,val expanded:MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        if (type==0){
            ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value)
        }else{
            // Clearing expanded recomposes everything that reads that flag.
            TextButton(onClick = { expanded.value = false }, content = EmptyContentHolder.textButtonContent)
        }
    }
}
