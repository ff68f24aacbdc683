package app.ui.torrent

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource

/**
 * The media source for [url] (http(s), file or content): HLS when the URL names an .m3u8
 * playlist (played by media3-exoplayer-hls when it is on the class path), otherwise progressive.
 * [headers] are sent with every HTTP request.
 */
@UnstableApi
fun Context.createMediaSource(url: String, headers: Map<String, String>?): MediaSource {
    val http = DefaultHttpDataSource.Factory()
        .setAllowCrossProtocolRedirects(true)
        .setDefaultRequestProperties(headers.orEmpty())
    val item = MediaItem.Builder().setUri(url)
    if (url.contains(".m3u8", ignoreCase = true)) item.setMimeType(MimeTypes.APPLICATION_M3U8)
    return DefaultMediaSourceFactory(DefaultDataSource.Factory(this, http)).createMediaSource(item.build())
}
