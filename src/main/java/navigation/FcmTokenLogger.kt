package navigation

import timber.log.Timber

internal object FcmTokenLogger : (String) -> Unit {
    /**
     * Stateless object, so one instance serves every token callback.
     */
    override fun invoke(token: String) {
        // The token itself is not logged, it identifies the device for push delivery
        Timber.d("FCM Token received")
    }
}
