package app.magnet.fetch

import androidx.navigation.NavController
import com.welrevex.torrvilla.model.ScreenNames

/** Opens the in-app torrent player for a torrent already added under [torrentHash]. */
fun NavController.navigatePlayer(torrentHash: String, isTvSeries: Boolean) {
    navigate("${ScreenNames.TorrentPlayer().route}?torrentHash=$torrentHash&isTvSeries=$isTvSeries")
}
