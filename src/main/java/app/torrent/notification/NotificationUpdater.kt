/*
 * Collects flow values and routes each one by the kind fixed at construction to the owner it was
 * given. Kind 0 turns a map of torrent states into the service's foreground notification, and when
 * the map is empty it posts an idle notification and may stop the service. Every other kind writes
 * the value into one view model's state flows, or passes it to that view model's pager update.
 * Each emit casts both the value and the owner to the types its kind expects.
 */
package app.torrent.notification

import kotlinx.coroutines.flow.FlowCollector

import androidx.core.app.NotificationCompat

import android.app.PendingIntent
import android.app.Service.STOP_FOREGROUND_REMOVE
import android.content.Intent

import androidx.paging.PagingData

import app.updater.Downloaded as ApkDownloadCompleted
import app.updater.DownloadState as ApkDownloadState

import com.welrevex.player.data.service.TorrentStreamingService
import com.welrevex.player.domain.model.StreamingState
import com.welrevex.player.domain.model.TorrentState
import com.welrevex.player.domain.model.TorrentStatus
import com.welrevex.player.presentation.TorrentPlayerViewModel
import com.welrevex.torrvilla.MainActivityViewModel
import com.welrevex.torrvilla.R
import com.welrevex.torrvilla.ui.anime.viewall.AnimeViewAllViewModel
import com.welrevex.torrvilla.ui.magnetbottomsheet.MagnetBottomSheetViewModel
import com.welrevex.torrvilla.ui.moviedetails.MovieDetailsViewModel
import com.welrevex.torrvilla.ui.showcase.ShowCaseScreenViewModel
import com.welrevex.torrvilla.ui.tv.TvShowViewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import kotlin.time.DurationUnit

/**
 * Kind 0 needs a TorrentStreamingService owner, kind 1 a TorrentPlayerViewModel, 2 a
 * MainActivityViewModel, 3 an AnimeViewAllViewModel, 4 a MagnetBottomSheetViewModel, 5 a
 * MovieDetailsViewModel and 6 a ShowCaseScreenViewModel; any other kind needs a TvShowViewModel,
 * and a mismatched owner fails with ClassCastException on the first emit.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
class NotificationUpdater(val owner: Any, val kind: Int) : FlowCollector<Any?> {

    /**
     * Shows the most relevant torrent in the foreground notification, or an idle
     * notification followed by a delayed shutdown check when nothing is active.
     */
    suspend fun updateNotification(map: Map<*, TorrentState>) {
        val service = owner as TorrentStreamingService
        if (map.isNotEmpty()) {
            // Chooses by priority in map iteration order: the first DOWNLOADING torrent, else the
            // first SEEDING one, else the first entry. For example, {A: PAUSED, B: SEEDING} shows
            // B. Because the map is non-empty here, firstOrNull always finds an entry.
            val activeTorrent = map.values.find { it.status == TorrentStatus.DOWNLOADING }
                ?: map.values.find { it.status == TorrentStatus.SEEDING }
                ?: map.values.firstOrNull()

            activeTorrent?.let { torrent ->
                val torrentInfo = service.streamManager?.getTorrentInfo(torrent.hash)
                // A null stream manager, or no info for this hash, falls back to the fixed title.
                val title = torrentInfo?.name ?: "Torrent Download"

                val content = when (torrent.status) {
                    TorrentStatus.DOWNLOADING -> {
                        // Progress is scaled by 100 and truncated toward zero, so 0.456 gives 45;
                        // the progress bar below uses the same value.
                        val progress = (torrent.progress * 100).toInt()
                        val speed = service.formatSpeed(torrent.downloadRate)
                        // Hours are whole hours and minutes are the remainder. For example, 125
                        // minutes gives "2h 5m", 45 minutes gives "45m" and 30 seconds gives "<
                        // 1m". A whole number of hours still prints the minutes, as in "2h 0m",
                        // and a null eta shows the infinity sign.
                        val eta = torrent.eta?.let { duration ->
                            val hours =
                                duration.toLong(DurationUnit.HOURS)
                            val minutes =
                                duration.toLong(DurationUnit.MINUTES) % 60
                            when {
                                hours > 0 -> "${hours}h ${minutes}m"
                                minutes > 0 -> "${minutes}m"
                                else -> "< 1m"
                            }
                        } ?: "\u221e"
                        "$progress% \u2022 $speed \u2022 ETA: $eta"
                    }

                    TorrentStatus.SEEDING -> {
                        val uploadSpeed = service.formatSpeed(torrent.uploadRate)
                        "Seeding \u2022 \u2191 $uploadSpeed \u2022 ${torrent.numPeers} peers"
                    }

                    TorrentStatus.COMPLETED -> "Download completed"
                    TorrentStatus.PAUSED -> "Paused"
                    TorrentStatus.ERROR -> "Error occurred"
                    else -> torrent.status.name
                }
                val notificationBuilder = NotificationCompat.Builder(service, "torrent_streaming_channel")
                // This is the builder's own action list, so the buttons added to it below are
                // included when the notification is built.
                val actions = notificationBuilder.mActions
                // content title and text
                notificationBuilder.setContentTitle(title)
                notificationBuilder.setContentText(content)
                // DOWNLOADING and any status not listed here use the download icon.
                val iconRes = when (torrent.status) {
                    TorrentStatus.SEEDING -> R.drawable.ic_upload
                    TorrentStatus.COMPLETED -> R.drawable.ic_check_circle
                    TorrentStatus.PAUSED -> R.drawable.ic_pause
                    TorrentStatus.ERROR -> R.drawable.ic_error
                    else -> R.drawable.ic_download
                }
                notificationBuilder.setSmallIcon(iconRes)
                // ongoing, not cancelled on tap
                notificationBuilder.setOngoing(true)
                notificationBuilder.setAutoCancel(false)

                // The builder is new on every call, so statuses other than DOWNLOADING show no
                // progress bar.
                if (torrent.status == TorrentStatus.DOWNLOADING) {
                    val progress = (torrent.progress * 100).toInt()
                    // determinate progress out of 100
                    notificationBuilder.setProgress(100, progress, false)
                }

                val torrentHash = activeTorrent.hash
                // At most two buttons appear: Pause when downloading or Resume when paused,
                // followed by Stop for every status.
                when (activeTorrent.status) {
                    TorrentStatus.DOWNLOADING -> {
                        val pauseIntent = Intent(service, TorrentStreamingService::class.java).apply {
                            action = "com.welrevex.player.PAUSE_TORRENT"
                            putExtra("torrent_hash", torrentHash)
                        }
                        val pauseFlags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        // All three pending intents use request code 0. They stay separate because
                        // their actions differ, and FLAG_UPDATE_CURRENT replaces the torrent_hash
                        // extra when one is reused, so the buttons target the torrent shown now.
                        val pausePendingIntent = PendingIntent.getService(service, 0, pauseIntent, pauseFlags)
                        val pauseAction = R.drawable.ic_pause
                        actions.add(
                            NotificationCompat.Action(
                                pauseAction,
                                "Pause",
                                pausePendingIntent
                            )
                        )
                    }

                    TorrentStatus.PAUSED -> {
                        val resumeIntent = Intent(service, TorrentStreamingService::class.java).apply {
                            action = "com.welrevex.player.RESUME_TORRENT"
                            putExtra("torrent_hash", torrentHash)
                        }
                        val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        val resumePendingIntent = PendingIntent.getService(service, 0, resumeIntent, flags)
                        val resumeAction = R.drawable.ic_resume
                        actions.add(
                            NotificationCompat.Action(
                                resumeAction,
                                "Resume",
                                resumePendingIntent
                            )
                        )
                    }

                    else -> {
                        // no extra action
                    }
                }

                val stopIntent = Intent(service, TorrentStreamingService::class.java).apply {
                    action = "com.welrevex.player.STOP_TORRENT"
                    putExtra(
                        "torrent_hash",
                        torrentHash
                    )
                }
                val stopPendingIntent = PendingIntent.getService(
                    service,
                    0,
                    stopIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                val stopAction = R.drawable.ic_stop
                actions.add(
                    NotificationCompat.Action(
                        stopAction,
                        "Stop",
                        stopPendingIntent
                    )
                )
                val notification = notificationBuilder.build()
                // Both branches post under the same id, so each emission replaces the previous
                // notification instead of adding another. Nothing is posted when
                // notificationManager is null.
                service.notificationManager?.notify(
                    1001,
                    notification
                )
            }
        } else {
            // The idle notification also stays ongoing, so it remains until a later emission
            // replaces it or the service removes it.
            val content = "No active downloads"
            val notificationBuilder = NotificationCompat.Builder(service, "torrent_streaming_channel")
            notificationBuilder.setContentTitle("Torrent Streaming")
            notificationBuilder.setContentText(content)
            notificationBuilder.setSmallIcon(R.drawable.ic_download)
            notificationBuilder.setOngoing(true)
            notificationBuilder.setAutoCancel(false)
            service.notificationManager?.notify(
                1001,
                notificationBuilder.build()
            )
        }

        // The value is true when torrents exist, so the shutdown check below runs only after an
        // empty map.
        val isNoTorrent = map.isNotEmpty()
        if (!isNoTorrent) {
            // Because emit is suspended here, this collector handles no newer map for 5 seconds.
            delay(5000)
            val service = owner as TorrentStreamingService
            service.scope.launch {
                // The current value is read again rather than relying on the old empty map, so a
                // torrent that appeared during the wait keeps the service running. A null manager
                // also keeps it running, because the comparison with true fails.
                if (service.streamManager?.activeTorrents?.value?.isEmpty() == true) {
                    // The foreground notification is removed before the service stops itself.
                    service.stopForeground(STOP_FOREGROUND_REMOVE)
                    service.stopSelf()
                }
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> updateNotification(value as Map<*, TorrentState>)
            1 -> {
                val state = value as StreamingState
                val model = owner as TorrentPlayerViewModel
                // Only streamingState is replaced; every other field of the current UI state is
                // copied over.
                model._uiState.value = model._uiState.value.copy(
                    streamingState = state
                )
            }
            2 -> {
                val state = value as ApkDownloadState
                val model = owner as MainActivityViewModel
                // Download progress is only forwarded while it runs in the background
                if (model._downloadInBackground.value) {
                    model._apkDownloadState.value = state

                    // A finished download is handed over for installation
                    if (state is ApkDownloadCompleted) {
                        // On completion the file path is stored and the flag is cleared, so later
                        // emissions are ignored until the flag is set again.
                        model._pendingInstallFile.value = state.filePath
                        // Reset downloadInBackground to false when download completes
                        model._downloadInBackground.value = false
                    }
                }
            }
            3 -> {
                // The unchecked cast replaces the current paging data with each emitted page set.
                val data = value as PagingData<*>
                val model = owner as AnimeViewAllViewModel
                (model._animeData as MutableStateFlow<PagingData<*>>).value = data
            }
            4 -> {
                val kindValue = value as Int
                val model = owner as MagnetBottomSheetViewModel
                // The value that marks a failure depends on the series type: 2 for a TV series and
                // 4 otherwise. Any other value leaves the state unchanged, and update applies the
                // change atomically.
                if (kindValue == if (model.isTvSeries) 2 else 4) {
                    model.state.update { current ->
                        current.copy(isMagnetLoading = false, isMagnetLoadingFailed = true)
                    }
                }
            }
            5 -> {
                val kindValue = value as Int
                val model = owner as MovieDetailsViewModel
                // Only the value 2 ends loading and opens the bottom sheet; every other value is
                // ignored.
                if (kindValue == 2) {
                    model.state.update { movieDetailsModel ->
                        movieDetailsModel.copy(isLoading = false, bottomSheetVisible = true)
                    }
                }
            }
            6 -> {
                val engagePagerState = value as Int
                val model = owner as ShowCaseScreenViewModel
                // The integer is passed to the view model's pager update unchanged.
                model.updatePagerState(engagePagerState)
            }
            else -> {
                val triggerState = value as Int
                val model = owner as TvShowViewModel
                // This matches kind 6, except that the owner is the TV show view model.
                model.updatePagerState(triggerState)
            }
        }
    }
}
