package app.notification

import activity.BigPictureStyle
import activity.NotificationBuilder
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.IconCompat
import androidx.core.graphics.drawable.toBitmap
import coil.target.Target
import com.welrevex.torrvilla.firebase.messaging.FirebaseService
import timber.log.Timber

class NotificationImageTarget(
    val builder: NotificationBuilder,
    val service: FirebaseService,
    val notificationId: Int,
) : Target {

    /**
     * Posts the notification without the image, so a failed load still shows it.
     */
    override fun onError(error: Drawable?) {
        Timber.e("Failed to load notification image")
        service.postNotification(notificationId, builder)
    }

    override fun onSuccess(result: Drawable) {
        val bitmap = result.toBitmap(width = result.intrinsicWidth, height = result.intrinsicHeight)
        builder.setLargeIcon(bitmap)
        val style = BigPictureStyle()
        style.picture = IconCompat.createWithBitmap(bitmap)
        // A null large icon with the set flag hides the large icon when expanded, so the bitmap is
        // not shown twice.
        style.largeIcon = null
        style.largeIconSet = true
        builder.setStyle(style)
        service.postNotification(notificationId, builder)
    }
}
