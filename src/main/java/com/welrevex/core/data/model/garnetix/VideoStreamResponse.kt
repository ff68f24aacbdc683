/*
 * Gson model of a stream response that exposes the stream URL and pairs subtitle URLs from uri
 * with language names from metadata.
 */
package com.welrevex.core.data.model.garnetix

import com.google.gson.annotations.SerializedName

data class VideoStreamResponse(
    @SerializedName("metadata")
    val metadata: VideoMetadata?,
    
    @SerializedName("uri")
    val uri: StreamData?
) {
    /**
     * Get the stream URL directly
     */
    fun getStreamUrl(): String? = uri?.stream
    
    /**
     * Get subtitle tracks - combines subtitle URLs with language names from metadata
     */
    fun getSubtitleTracks(): List<SubtitleTrack> {
        val subtitleUrls = uri?.subtitles ?: return emptyList()
        // Without metadata names, no tracks are returned even when subtitle URLs exist.
        val subtitleLangNames = metadata?.subtitles ?: return emptyList()
        
        // One track per URL entry; a code such as "fr" with no name is labeled "fr".
        return subtitleUrls.map { (langCode, url) ->
            SubtitleTrack(
                languageCode = langCode,
                languageName = subtitleLangNames[langCode] ?: langCode,
                url = url
            )
        }
    }
}
