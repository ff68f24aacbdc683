/*
 * Maps an integer action id to one notification-permission step on MainActivity, so a single
 * callable type can back several buttons.
 */
package navigation

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.welrevex.torrvilla.MainActivity

internal class MainActivityAction(
    private val activity: MainActivity,
    private val actionId: Int
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            // Hides the rationale and requests POST_NOTIFICATIONS, which is a runtime permission
            // only from API 33. Older versions just close the rationale.
            0 -> {
                activity.showPermissionRationale.value = false
                if (Build.VERSION.SDK_INT >= 33) {
                    activity.notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
            1 -> {
                activity.showPermissionRationale.value = false
                activity.permissionGranted.value = true
            }
            // Marks the permission as not granted, then opens this app's details page in system
            // settings.
            2 -> {
                activity.permissionGranted.value = false
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", activity.packageName, null)
                }
                activity.startActivity(intent)
            }
            else -> {
                activity.permissionGranted.value = false
            }
        }
    }
}
