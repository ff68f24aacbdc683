/*
 * Feeds each active-torrents map from the service's stream manager into a kind-0
 * NotificationUpdater.
 */
package app.torrent.notification

import com.welrevex.player.data.service.TorrentStreamingService

class ActiveTorrentsCollector(val service: TorrentStreamingService) {
    suspend fun collectActive() {
        service.streamManager?.activeTorrents?.collect(NotificationUpdater(service, 0))
    }
}
