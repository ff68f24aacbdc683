package app.ui.torrent

// No-op callback for Long values
private object EmptyLongCallback : (Long) -> Unit {
    /**
     * Discards every value, for places that need a (Long) -> Unit but no handler.
     */
    override fun invoke(positionMs: Long) {}
}
