package app.ui.torrent

// No-op implementations for default callback parameters.
private class NoOpCallbacks private constructor(private val kind: Int) : (Any?) -> Unit {
    /**
     * Every kind does nothing. kind only tells the instances apart.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {} // LongCallback: (Long) -> Unit
            1 -> {} // IntCallback: (Int) -> Unit
            2 -> {} // BooleanCallback: (Boolean) -> Unit
            else -> {} // DefaultLongCallback: (Long) -> Unit
        }
    }

    /**
     * Each constant is a separate instance with its own kind.
     */
    companion object {
        val LONG_NO_OP: (Long) -> Unit = NoOpCallbacks(0)
        val INT_NO_OP: (Int) -> Unit = NoOpCallbacks(1)
        val BOOLEAN_NO_OP: (Boolean) -> Unit = NoOpCallbacks(2)
        val DEFAULT_LONG_NO_OP: (Long) -> Unit = NoOpCallbacks(3)
    }
}
