/*
 * Attaches a subtitle file, given by URL, to the media item an ExoPlayer is currently playing. The
 * format is picked from the file suffix, text tracks are enabled with the given language
 * preferred, and the item is swapped for a copy carrying the extra subtitle. The player is then
 * prepared again at the old position.
 */
package subtitles

import android.content.Context
import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import timber.log.Timber

class ExternalSubtitleLoader(
    context: Context,
    val trackSelector: DefaultTrackSelector
) {
    fun addExternalSubtitle(player: ExoPlayer, subtitleUrl: String, language: String) {
        // Determine MIME type from file extension
        val mimeType = when {
            // The suffix checks ignore case, and any other ending falls back to SubRip. For
            // example, "sub.vtt?x=1" ends in "=1" and so is loaded as SubRip.
            subtitleUrl.lowercase().endsWith(".srt") -> MimeTypes.APPLICATION_SUBRIP
            subtitleUrl.lowercase().endsWith(".vtt") ||
            subtitleUrl.lowercase().endsWith(".webvtt") -> MimeTypes.TEXT_VTT
            subtitleUrl.lowercase().endsWith(".ssa") ||
            subtitleUrl.lowercase().endsWith(".ass") -> MimeTypes.TEXT_SSA
            subtitleUrl.lowercase().endsWith(".ttml") ||
            subtitleUrl.lowercase().endsWith(".xml") -> MimeTypes.APPLICATION_TTML
            else -> MimeTypes.APPLICATION_SUBRIP // Default
        }
        
        // Create subtitle configuration with DEFAULT flag
        val subtitleConfig = MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitleUrl))
            .setMimeType(mimeType)
            .setLanguage(language)
            .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
            .build()
        
        // Add subtitle to current MediaItem
        val currentItem = player.currentMediaItem ?: return
        // With no current item the method has already returned, before any track parameters
        // changed. The position is read here so that playback can resume at it after the item is
        // replaced.
        val currentPosition = player.currentPosition
        
        // Keeps the subtitles already attached and appends the new one. An item with no local
        // configuration yields only the new entry, and adding the same URL twice gives two
        // entries.
        val subtitles = currentItem.localConfiguration?.subtitleConfigurations.orEmpty() + subtitleConfig
        
        val updatedItem = currentItem.buildUpon()
            .setSubtitleConfigurations(subtitles)
            .build()
        
        // Enable text tracks and select the new subtitle
        trackSelector.parameters = trackSelector.buildUponParameters()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
            .setPreferredTextLanguage(language)
            .build()
        
        // The updated item replaces the old one starting at the saved position. prepare makes the
        // player load it even if the player was idle.
        player.setMediaItem(updatedItem, currentPosition)
        player.prepare()
        
        Timber.d("Added external subtitle: $subtitleUrl ($language)")
    }
}
