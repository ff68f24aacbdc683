/*
 * Renders a button label picked by an integer code, with one shared instance per code kept in the
 * companion.
 */
package app.ui.more

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal class ButtonLabelLambda(val type: Int) {
    @Composable
    operator fun invoke(
            scope: RowScope
    ) {
        // Code 3 shows Done at the default size; every other code goes to the smaller 12sp branch.
        if (type==3){
            Text("Done")

        }else{
            // Any code other than 0 or 1, such as 2, yields Retry.
            val txt = if (type==0) "Cancel" else if(type==1) "Get" else "Retry"
            Text(
                text = txt,
                fontSize = 12.sp
            )
        }
    }

    companion object{
         val CANCEL = ButtonLabelLambda(0)
         val GET = ButtonLabelLambda(1)
         val RETRY = ButtonLabelLambda(2)
         val DONE = ButtonLabelLambda(3)
    }
}
