/*
 * Maps an action id to a handler that flips or sets observable flags on the shared player state.
 * Ids 3 and 4 also read the current player's tracks and publish the text or audio tracks as
 * TrackInfo lists before setting a flag. Those lists are rebuilt only when both a player and a
 * subtitle loader exist. Ids 7 and 8 toggle playback, and any id outside 0 to 14 clears hasError.
 */
package app.playback

import player.PlayerState2 as PlayerState

fun playerActionLambda(
    actionId: Int,
    playerState: PlayerState,
): () -> Unit = {
    when (actionId) {
        0 -> playerState.isReady.value = !playerState.isReady.value
        1 -> playerState.isMuted.value = !playerState.isMuted.value
        2 -> playerState.showSubtitles.value = true
        3 -> {
            val player = playerState.currentPlayer()
            // Without a player or subtitle loader, the previous subtitleResults stay unchanged,
            // but isFullscreen is still set below.
            if (player != null && playerState.currentSubtitleLoader() != null) {
                val tracks = mutableListOf<ui.videoplayer.dialogs.TrackInfo>()
                for (group in player.currentTracks.groups) {
                    if (group.type == androidx.media3.common.C.TRACK_TYPE_TEXT) {
                        for (i in 0 until group.length) {
                            val format = group.getTrackFormat(i)
                            // index is the position in the combined list across all text groups,
                            // not within one group; two groups of two tracks give indices 0 to 3.
                            // The label falls back to the language with a capitalised first
                            // letter, then to Unknown.
                            tracks.add(
                                ui.videoplayer.dialogs.TrackInfo(
                                    index = tracks.size,
                                    label = format.label ?: (format.language ?: "Unknown").replaceFirstChar { it.uppercase() },
                                    language = format.language ?: "Unknown",
                                    codec = format.sampleMimeType ?: "",
                                    isSelected = group.isTrackSelected(i),
                                ),
                            )
                        }
                    }
                }
                playerState.subtitleResults.value = tracks
            }
            playerState.isFullscreen.value = true
        }
        4 -> {
            val player = playerState.currentPlayer()
            if (player != null && playerState.currentSubtitleLoader() != null) {
                val tracks = mutableListOf<ui.videoplayer.dialogs.TrackInfo>()
                for (group in player.currentTracks.groups) {
                    if (group.type == androidx.media3.common.C.TRACK_TYPE_AUDIO) {
                        for (i in 0 until group.length) {
                            val format = group.getTrackFormat(i)
                            // Common layouts get names, and any other count is shown with a ch
                            // suffix; for example, 4 becomes 4ch.
                            val channels = when (format.channelCount) {
                                1 -> "Mono"
                                2 -> "Stereo"
                                6 -> "5.1"
                                8 -> "7.1"
                                else -> "${format.channelCount}ch"
                            }
                            tracks.add(
                                ui.videoplayer.dialogs.TrackInfo(
                                    index = tracks.size,
                                    label = format.label ?: "${format.language ?: "Unknown"} ($channels)",
                                    language = format.language ?: "Unknown",
                                    codec = format.sampleMimeType ?: "",
                                    isSelected = group.isTrackSelected(i),
                                ),
                            )
                        }
                    }
                }
                // Audio tracks go into searchResults. isSeeking is then set whether or not the
                // list was rebuilt.
                playerState.searchResults.value = tracks
            }
            playerState.isSeeking.value = true
        }
        // Cycle to the next mode, wrapping around after the last one
        5 -> playerState.resizeMode.value = app.player.controls.PlaybackState.entries[(playerState.resizeMode.value.ordinal + 1) % app.player.controls.PlaybackState.entries.size]
        6 -> playerState.isReady.value = false
        7 -> {
            val player = playerState.currentPlayer()
            if (player != null) {
                // Pauses when playing and plays otherwise; with no current player nothing happens.
                if (player.isPlaying) player.pause() else player.play()
            }
        }
        8 -> {
            val player = playerState.currentPlayer()
            if (player != null) {
                // Same toggle as id 7.
                if (player.isPlaying) player.pause() else player.play()
            }
        }
        9 -> playerState.showSubtitles.value = false
        10 -> playerState.hasError.value = true
        11 -> playerState.isDialogOpen.value = true
        12 -> playerState.isFullscreen.value = false
        13 -> playerState.isDialogOpen.value = false
        14 -> playerState.isSeeking.value = false
        else -> playerState.hasError.value = false
    }
}
