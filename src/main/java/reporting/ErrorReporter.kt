package reporting

import timber.log.Timber

/** Reports a caught failure to the log. */
class ErrorReporter {
    fun report(error: Throwable) {
        Timber.e(error)
    }
}
