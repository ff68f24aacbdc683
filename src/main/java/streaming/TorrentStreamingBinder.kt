package streaming

import android.os.Binder

/** The streaming service's binder; binding only keeps the service alive while a client is bound. */
class TorrentStreamingBinder : Binder()
