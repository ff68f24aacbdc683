/*
 * Receives FCM messages and turns each one into a system notification on the
 * torrvilla_notifications channel. Fields come from the data payload first, and a message with no
 * title in either payload is dropped. The click action picks an http or https browser URL, a
 * torrvilla-scheme deep link kept inside this package, or the main activity, which is also the
 * fallback for invalid links. With an image URL the builder and id go to a Coil request's
 * NotificationImageTarget; otherwise postNotification builds and posts at once.
 */
package com.welrevex.torrvilla.firebase.messaging

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.net.toUri
import coil.imageLoader
import coil.request.ImageRequest
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.welrevex.torrvilla.MainActivity
import com.welrevex.torrvilla.R
import app.notification.NotificationImageTarget
import timber.log.Timber

class FirebaseService : FirebaseMessagingService() {

    /**
     * The refreshed token is only logged; nothing is stored or sent.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Timber.i("FCM Token refreshed")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Timber.d("onMessageReceived: data=${message.data}, notification=${message.notification?.title}")

        // --- Resolve notification fields ---
        // Each field is taken from the data payload first, then from the notification payload.
        val title = message.data["title"] ?: message.notification?.title ?: return
        // A missing body becomes an empty string, while the image URL stays null when neither
        // payload has one.
        val body = message.data["body"] ?: message.notification?.body ?: ""
        val imageUrl = message.data["image_url"] ?: message.notification?.imageUrl?.toString()
        // Any click_action other than browser or deep_link, including a missing one, falls to the
        // else branch and opens MainActivity.
        val clickAction = message.data["click_action"] ?: "default"
        val deepLink = message.data["deep_link"]
        val browserUrl = message.data["browser_url"]
        // The same notification_id always yields the same id, so a repeat replaces the earlier notification
        val notificationId = message.data["notification_id"]?.hashCode()
            ?: System.currentTimeMillis().toInt()

        Timber.d("Notification: title=$title, clickAction=$clickAction, browserUrl=$browserUrl, deepLink=$deepLink")

        // Creating a channel whose id already exists only updates its name and description, so
        // later changes to importance here do not reach existing installs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "torrvilla_notifications",
                "Notifications",
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.description = "General notifications"
            channel.enableLights(true)
            channel.enableVibration(true)
            getSystemService(NotificationManager::class.java)!!.createNotificationChannel(channel)
        }

        // Build content intent
        val contentIntent = when (clickAction) {
            "browser" -> {
                // Only http and https pass; a missing URL or any other scheme falls back to
                // MainActivity.
                val validBrowserUrl = browserUrl?.toUri()?.takeIf {
                    it.scheme in listOf("http", "https")
                }
                if (validBrowserUrl != null) {
                    Intent(Intent.ACTION_VIEW, validBrowserUrl).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                } else {
                    Timber.w("Invalid browser URL in notification: $browserUrl")
                    Intent(this, MainActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                }
            }

            "deep_link" -> {
                // Only the torrvilla scheme passes, and setPackage keeps the intent from resolving
                // to another app.
                val validDeepLink = deepLink?.toUri()?.takeIf { it.scheme == "torrvilla" }
                if (validDeepLink != null) {
                    Intent(Intent.ACTION_VIEW, validDeepLink).apply {
                        setPackage(packageName)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                } else {
                    Timber.w("Invalid deep link in notification: $deepLink")
                    Intent(this, MainActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                }
            }

            else -> {
                Intent(this, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }
        }

        // A time-based request code keeps each message's PendingIntent separate; ONE_SHOT allows
        // one use, and an explicit mutability flag is required from API 31.
        val pendingIntent = PendingIntent.getActivity(
            this,
            System.currentTimeMillis().toInt(),
            contentIntent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        // The builder stays unbuilt so the image path can add the loaded bitmap before the
        // notification is built.
        val notification = NotificationCompat.Builder(this, "torrvilla_notifications").apply {
            setContentTitle(title)
            setContentText(body)
            setSmallIcon(R.drawable.ic_notification)
            setAutoCancel(true)
            setContentIntent(pendingIntent)
            setPriority(NotificationCompat.PRIORITY_HIGH)
        }

        // With an image URL, the image target posts the notification once loading ends
        if (!imageUrl.isNullOrEmpty()) {
            // Hardware bitmaps are disabled because the loaded image must be a software bitmap the
            // notification can hand to the system.
            val request = ImageRequest.Builder(this)
                .data(imageUrl)
                .allowHardware(false)
                .target(NotificationImageTarget(notification, this, notificationId))
                .build()
            imageLoader.enqueue(request)
        } else {
            postNotification(notificationId, notification)
        }
    }

    /**
     * Builds and posts the notification under the given id; any exception, such as a refused post,
     * is only logged.
     */
    fun postNotification(notificationId: Int, builder: NotificationCompat.Builder) {
        try {
            NotificationManagerCompat.from(this)
                .notify(notificationId, builder.build())
            Timber.d("Notification posted with id=$notificationId")
        } catch (e: Exception) {
            Timber.e(e, "Failed to post notification")
        }
    }
}
