package showcase

import android.app.Activity

/**
 * Close action of the config-failed dialogs: finishes every activity of the task. A null
 * activity (context not an Activity) does nothing.
 */
class ConfigFailedHandler(private val activity: Activity?, private val variant: Int = 0) : () -> Unit {
    override fun invoke() {
        activity?.finishAffinity()
    }
}
