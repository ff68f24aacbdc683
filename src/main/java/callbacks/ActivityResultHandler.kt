package callbacks

import androidx.activity.result.ActivityResultCallback
import com.welrevex.torrvilla.MainActivity

/**
 * Result of the notification permission request ([mode] 1, the only one). A refusal raises
 * [MainActivity.permissionGranted], the flag that shows the dialog leading to the app's settings.
 */
class ActivityResultHandler(private val activity: MainActivity, private val mode: Int) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        if (!result) activity.permissionGranted.value = true
    }
}
