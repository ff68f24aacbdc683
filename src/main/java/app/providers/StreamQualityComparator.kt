package app.providers

import com.welrevex.core.data.model.anime.VideoStream

/**
 * Orders streams best quality first by the height in their label ("1080p" before "720p");
 * labels without a number ("Auto", "Default") go last. Kind 6 is the stream-list order.
 */
class StreamQualityComparator(private val kind: Int) : Comparator<VideoStream> {
    override fun compare(a: VideoStream, b: VideoStream): Int = height(b).compareTo(height(a))

    private fun height(stream: VideoStream): Int =
        Regex("(\\d{3,4})").find(stream.quality)?.groupValues?.get(1)?.toInt() ?: -1
}
