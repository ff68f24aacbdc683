/*
 * Callback that only logs the all_users topic subscription; its argument is unused.
 */
package navigation

import timber.log.Timber

object SubscribeAllUsersAction : (Void?) -> Unit {
    override fun invoke(v: Void?) {
        Timber.d("Subscribed to all_users topic")
    }
}
