package compose

import androidx.activity.OnBackPressedDispatcherOwner
import androidx.activity.findViewTreeOnBackPressedDispatcherOwner
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView

/**
 * Reads as null unless a host is provided, which sends rememberActivity to its fallbacks.
 */
val LocalActivity: ProvidableCompositionLocal<Any?> = compositionLocalOf(defaultFactory = UuidSupplier.nullProvider)

@Composable
fun rememberActivity(): OnBackPressedDispatcherOwner? {
    // A provided LocalActivity takes precedence over the view-tree and context lookups.
    var activity: OnBackPressedDispatcherOwner? = LocalActivity.current as OnBackPressedDispatcherOwner?
    if (activity == null) {
        val view = LocalView.current
        // Walk up the view tree and take the first owner found
        activity = view.findViewTreeOnBackPressedDispatcherOwner()
    }
    // Last resort: unwrap ContextWrapper layers until one is an OnBackPressedDispatcherOwner. A base context that
    // is not a wrapper ends the loop, and null is returned.
    if (activity == null) {
        var context: Context? = LocalContext.current
        while (context is ContextWrapper) {
            if (context is OnBackPressedDispatcherOwner) {
                activity = context
                break
            } else {
                context = context.baseContext
            }
        }
    }
    return activity
}
