/*
 * Collects AutoCloseable instances under a lock in insertion order so they can be released
 * together. Once the closed flag is set, register closes a new instance at once instead of storing
 * it.
 */
package app.closeable

class CloseableRegistry {

    private val closeables = LinkedHashMap<String, AutoCloseable>()
    private val closeableSet = LinkedHashSet<AutoCloseable>()

    @Volatile
    private var closed = false

    // Lock guarding changes to the registered closeables.
    private val lock = Any()

    fun register(closeable: AutoCloseable) {
        if (closed) {
            closeQuietly(closeable)
            return
        }
        synchronized(lock) {
            closeableSet.add(closeable)
        }
    }

    companion object {
        /**
         * Null is skipped. Any exception from close is rethrown wrapped in a RuntimeException, so
         * register's caller sees the failure.
         */
        private fun closeQuietly(closeable: AutoCloseable?) {
            try {
                if (closeable != null) {
                    closeable.close()
                }
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }
}
