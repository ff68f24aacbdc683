/*
 * Runs as a bound and started Android service that keeps torrent streaming in the foreground and
 * sends notification button taps back to the shared TorrentStreamManager. onCreate must run first:
 * it creates the low-importance channel that every notification here posts to, fetches the manager
 * and launches a collector on scope. onStartCommand handles pause, resume and stop intents keyed
 * by a torrent hash, then posts the placeholder notification through startForeground.
 * updateNotification rewrites that same notification ID from a stats map and attaches
 * PendingIntents that target this service with those same actions, so each tap comes back through
 * onStartCommand.
 */
package com.welrevex.player.data.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.torrent.notification.ActiveTorrentsCollector
import com.welrevex.player.R
import com.welrevex.player.data.manager.TorrentStats
import com.welrevex.player.data.manager.TorrentStreamManager
import java.text.DecimalFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import streaming.TorrentStreamingBinder
import timber.log.Timber

class TorrentStreamingService : Service() {
    
    /**
     * Returned from every onBind call, so all binding clients get the same binder instance.
     */
    private val binder = TorrentStreamingBinder()
    /**
     * SupervisorJob keeps one failed child, such as the collector, from cancelling the others, and
     * children run on the main thread; onDestroy cancels the whole scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    
    /**
     * Null until onCreate runs; every use goes through ?., so a call made before then does
     * nothing.
     */
    var streamManager: TorrentStreamManager? = null
    var notificationManager: NotificationManager? = null
    
    /**
     * The pattern allows at most one fraction digit and drops a trailing zero, so 1.0 prints as 1.
     */
    private val decimalFormat = DecimalFormat("#.#")
    
    companion object {
        // Shared by startForeground and notify, so each update replaces the one foreground
        // notification instead of adding another.
        private const val NOTIFICATION_ID = 1001
        // Must match the channel created in onCreate, because on Android 8.0+ a notification
        // posted to a channel that does not exist is not shown.
        private const val CHANNEL_ID = "torrent_streaming_channel"
        
        // Action constants
        const val ACTION_PAUSE_TORRENT = "com.welrevex.player.PAUSE_TORRENT"
        const val ACTION_RESUME_TORRENT = "com.welrevex.player.RESUME_TORRENT"
        const val ACTION_STOP_TORRENT = "com.welrevex.player.STOP_TORRENT"
        
        // Extra key for intent actions
        const val EXTRA_TORRENT_HASH = "torrent_hash"
    }
    
    override fun onBind(intent: Intent?): IBinder {
        return binder
    }
    
    override fun onCreate() {
        super.onCreate()
        Timber.d("TorrentStreamingService created")
        
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        
        // Create notification channel for Android 8.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW shows the notification without sound, and the lines below also turn
            // off lights and vibration.
            val channel = NotificationChannel(
                CHANNEL_ID,
                "Torrent Streaming",
                NotificationManager.IMPORTANCE_LOW
            )
            channel.description = "Notifications for active torrent streams"
            channel.enableLights(false)
            channel.enableVibration(false)
            notificationManager?.createNotificationChannel(channel)
        }
        
        // Initialize stream manager
        streamManager = TorrentStreamManager.getInstance(this)
        
        // Start monitoring active torrents: NotificationUpdater shows each new map
        scope.launch {
            // Launched on scope, so cancelling scope in onDestroy stops this collection.
            ActiveTorrentsCollector(this@TorrentStreamingService).collectActive()
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling scope first stops the collector and any pending stop check before cleanup
        // runs.
        scope.cancel()
        streamManager?.cleanup()
        Timber.d("TorrentStreamingService destroyed")
    }
    
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("TorrentStreamingService started")
        // The intent is null when the system restarts the service after START_STICKY, so that path
        // only reposts the placeholder notification.
        intent?.let { 
            val torrentHash = it.getStringExtra(EXTRA_TORRENT_HASH)
            
            // An unknown or missing action matches no branch, and a missing hash skips the manager
            // call for that action.
            when (it.action) {
                ACTION_PAUSE_TORRENT -> {
                    torrentHash?.let { hash ->
                        streamManager?.pauseTorrent(hash)
                        Timber.d("Paused torrent: $hash")
                    }
                }
                ACTION_RESUME_TORRENT -> {
                    torrentHash?.let { hash ->
                        streamManager?.resumeTorrent(hash)
                        Timber.d("Resumed torrent: $hash")
                    }
                }
                ACTION_STOP_TORRENT -> {
                    torrentHash?.let { hash ->
                        streamManager?.removeTorrent(hash, deleteFiles = false)
                        Timber.d("Stopped torrent: $hash")
                    }
                    
                    // Check if we should stop the service (no active torrents)
                    scope.launch {
                        // firstOrNull suspends until activeTorrents emits once and takes that
                        // value; a null manager gives null, which isNullOrEmpty treats as empty,
                        // so the service stops itself.
                        val activeTorrents = streamManager?.activeTorrents?.firstOrNull()
                        if (activeTorrents.isNullOrEmpty()) {
                            stopSelf()
                        }
                    }
                }
            }
        }
        
        // Built on every start command, so each start resets the shared notification to
        // placeholder text until updateNotification posts again.
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("Torrent Streaming")
            .setContentText("Initializing torrent streaming service...")
            .setSmallIcon(R.drawable.download_arrow)
            .setOngoing(true)
            .setAutoCancel(false)
            .build()
        
        startForeground(
            NOTIFICATION_ID,
            notification
        )
        
        // START_STICKY asks the system to recreate the service after it is killed, and that
        // restart delivers a null intent.
        return START_STICKY
    }
    
    /**
     * Update the foreground notification with torrent stats
     */
    private fun updateNotification(stats: Map<String, TorrentStats>) {
        // An empty map falls back to the placeholder notification rather than showing 0 active
        // torrents.
        if (stats.isEmpty()) {
            notificationManager?.notify(NOTIFICATION_ID, createBasicNotification())
            return
        }
        
        // The single-torrent branch overwrites both the title and the text set here, while the
        // multi-torrent branch replaces only the text.
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("Torrent Streaming")
            .setContentText("${stats.size} active torrents")
            .setSmallIcon(R.drawable.download_arrow)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
        
        // For a single torrent, show detailed notification
        if (stats.size == 1) {
            val entry = stats.entries.first()
            val hash = entry.key
            val stat = entry.value
            
            // Text reads download • upload • percent; for example 1536 and 512 bytes/s at 42.7%
            // give 1.5KB/s • 512B/s • 42%, because toInt truncates.
            builder.setContentTitle(stat.name)
                .setContentText(
                    "${formatSpeed(stat.downloadSpeed)} • " +
                    "${formatSpeed(stat.uploadSpeed)} • " +
                    "${stat.progressPercentage.toInt()}%"
                )
            
            // Add action buttons based on torrent state
            if (stat.isPaused) {
                // Only one of Resume or Pause is added, chosen by isPaused, so together with Stop
                // the notification shows two buttons.
                val resumeIntent = Intent(this, TorrentStreamingService::class.java).apply {
                    action = ACTION_RESUME_TORRENT
                    putExtra(EXTRA_TORRENT_HASH, hash)
                }
                // Every button uses the hash's hashCode as its request code. The intents still
                // differ by action, so each action gets its own PendingIntent, and
                // FLAG_UPDATE_CURRENT refreshes the hash extra.
                val resumePendingIntent = PendingIntent.getService(
                    this,
                    hash.hashCode(),
                    resumeIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                
                builder.addAction(
                    R.drawable.download_arrow,
                    "Resume",
                    resumePendingIntent
                )
            } else {
                val pauseIntent = Intent(this, TorrentStreamingService::class.java).apply {
                    action = ACTION_PAUSE_TORRENT
                    putExtra(EXTRA_TORRENT_HASH, hash)
                }
                val pausePendingIntent = PendingIntent.getService(
                    this,
                    hash.hashCode(),
                    pauseIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                
                builder.addAction(
                    R.drawable.download_arrow,
                    "Pause",
                    pausePendingIntent
                )
            }
            
            // Add stop action
            val stopIntent = Intent(this, TorrentStreamingService::class.java).apply {
                action = ACTION_STOP_TORRENT
                putExtra(EXTRA_TORRENT_HASH, hash)
            }
            // Stop shares its request code with the pause or resume intent but has a different
            // action, so a tap reaches only the stop branch of onStartCommand.
            val stopPendingIntent = PendingIntent.getService(
                this,
                hash.hashCode(),
                stopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            
            builder.addAction(
                R.drawable.download_arrow,
                "Stop",
                stopPendingIntent
            )
        } else {
            // Multiple torrents - show summary
            val totalDownloadSpeed = stats.values.sumOf { it.downloadSpeed }
            val totalUploadSpeed = stats.values.sumOf { it.uploadSpeed }
            // Speeds are summed across all torrents, but progress is an unweighted mean: 20% and
            // 81% average to 50.5, which toInt shows as 50.
            val averageProgress = stats.values.map { it.progressPercentage }.average().toInt()
            
            builder.setContentText(
                "${formatSpeed(totalDownloadSpeed)} • " +
                "${formatSpeed(totalUploadSpeed)} • " +
                "Avg: $averageProgress%"
            )
        }
        
        notificationManager?.notify(NOTIFICATION_ID, builder.build())
    }
    
    /**
     * Create a basic notification when no torrent stats are available
     */
    private fun createBasicNotification(): Notification {
        // Same placeholder content that onStartCommand posts, plus low priority, which matters on
        // pre-8.0 devices where channel importance does not apply.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("Torrent Streaming")
            .setContentText("Initializing torrent streaming service...")
            .setSmallIcon(R.drawable.download_arrow)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
    }
    
    /**
     * Format speed values to human-readable strings
     */
    fun formatSpeed(bytesPerSecond: Long): String {
        // Thresholds step by 1024, and each branch divides by its unit: 1536 gives 1.5KB/s and
        // 5242880 gives 5MB/s, while values under 1024, negatives included, print as whole bytes.
        return when {
            bytesPerSecond < 1024 -> "${bytesPerSecond}B/s"
            bytesPerSecond < 1024 * 1024 -> "${decimalFormat.format(bytesPerSecond / 1024.0)}KB/s"
            // 1024 * 1024 * 1024 is 1073741824, which still fits in an Int, so this comparison
            // does not overflow.
            bytesPerSecond < 1024 * 1024 * 1024 -> "${decimalFormat.format(bytesPerSecond / (1024.0 * 1024.0))}MB/s"
            else -> "${decimalFormat.format(bytesPerSecond / (1024.0 * 1024.0 * 1024.0))}GB/s"
        }
    }
}
