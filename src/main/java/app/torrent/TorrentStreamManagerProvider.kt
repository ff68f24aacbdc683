package app.torrent

import android.content.Context
import com.welrevex.player.data.manager.TorrentStreamManager

/**
 * Provider class that manages the singleton instance of TorrentStreamManager.
 */
class TorrentStreamManagerProvider {
    /**
     * Gets the singleton TorrentStreamManager instance, creating it on first use.
     *
     * @param context A context; its application context is used for the manager.
     * @return The singleton TorrentStreamManager instance.
     */
    fun getManager(context: Context): TorrentStreamManager {
        // The first read takes no lock; the second read inside synchronized ensures only one
        // manager is created.
        return TorrentStreamManager.INSTANCE
            ?: synchronized(this) {
                TorrentStreamManager.INSTANCE
                    ?: TorrentStreamManager(context.applicationContext).also {
                        TorrentStreamManager.INSTANCE = it
                    }
            }
    }
}
