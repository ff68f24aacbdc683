package app.magnet

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.welrevex.torrvilla.R

/**
 * Hands links to outside apps (the torrent or download client named in the config) and shows the
 * shared load-error toast.
 */
object MagnetHelper {

    /**
     * Opens [link] in [downloadClientPackage]; when that app does not take the link as a view
     * intent it is offered as shared text. If neither works, [onNoClientFound] gets true.
     */
    fun openMagnetOrShare(
        context: Context,
        link: String,
        downloadClientPackage: String,
        onNoClientFound: (Boolean) -> Unit
    ) {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            .setPackage(downloadClientPackage)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(view)
        } catch (_: ActivityNotFoundException) {
            val share = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, link)
                .setPackage(downloadClientPackage)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(share)
            } catch (_: ActivityNotFoundException) {
                onNoClientFound(true)
            }
        }
    }

    fun showErrorToast(context: Context) {
        Toast.makeText(context, R.string.streams_config_error, Toast.LENGTH_SHORT).show()
    }
}
