/*
 * Hands out the Firebase Analytics instance as a function, usable as a lazy initializer.
 */
package app.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

object FirebaseAnalyticsProvider : () -> FirebaseAnalytics {
    override fun invoke(): FirebaseAnalytics = Firebase.analytics
}
