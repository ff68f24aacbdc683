package app.asr

/** Float PCM samples plus the player position (ms) they belong to. */
data class PcmFrame(val samples: FloatArray, val playbackPositionMs: Long)
