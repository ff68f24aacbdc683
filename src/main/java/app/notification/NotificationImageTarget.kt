/*
 * Receives the result of a Coil image load for a notification and posts the notification either
 * way: with the image on success, or unchanged on error, so a failed download never suppresses the
 * notification.
 */
package app.notification

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.app.NotificationCompat.BigPictureStyle
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.toBitmap
import coil.target.Target
import com.welrevex.torrvilla.firebase.messaging.FirebaseService
import timber.log.Timber

class NotificationImageTarget(
    val builder: NotificationCompat.Builder,
    val service: FirebaseService,
    val notificationId: Int,
) : Target {

    override fun onError(error: Drawable?) {
        Timber.e("Failed to load notification image")
        service.postNotification(notificationId, builder)
    }

    override fun onSuccess(result: Drawable) {
        val bitmap = result.toBitmap(width = result.intrinsicWidth, height = result.intrinsicHeight)
        builder.setLargeIcon(bitmap)
        val style = BigPictureStyle()
        style.bigPicture(bitmap)
        // Clearing the large icon in the expanded style keeps the image from appearing twice when
        // the notification is expanded.
        style.bigLargeIcon(null as Bitmap?)
        builder.setStyle(style)
        service.postNotification(notificationId, builder)
    }
}
