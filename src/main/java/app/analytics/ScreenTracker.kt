/*
 * Tracks which screen is shown and how long it stayed, sending both to Firebase Analytics. Each
 * screen view first closes the previous screen with a screen_time event, then stores the new name
 * and start time that the next call measures against.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber

object ScreenTracker {
    val analytics: FirebaseAnalytics by lazy(FirebaseAnalyticsProvider)
    var currentScreen: String? = null
    var screenStartTime: Long = 0L

    /**
     * Call when navigating to a screen to track time spent on the previous screen
     */
    fun logScreenView(screenName: String, screenClass: String?) {
        logScreenTime()

        currentScreen = screenName
        screenStartTime = System.currentTimeMillis()

        val params = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass ?: screenName)
        }
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
        Timber.d("Analytics: Screen view logged - $screenName")
    }

    /**
     * Call before navigating away to log time spent on current screen
     */
    fun logScreenTime() {
        // Skipped before the first screen view, while no name or start time has been set.
        if (currentScreen != null && screenStartTime > 0) {
            val timeSpentMs = System.currentTimeMillis() - screenStartTime
            // Integer division truncates, so 1999 ms reports as 1 second, while time_spent_ms
            // keeps the exact value.
            val timeSpentSeconds = timeSpentMs / 1000

            val params = Bundle().apply {
                putString(FirebaseAnalytics.Param.SCREEN_NAME, currentScreen)
                putLong("time_spent_seconds", timeSpentSeconds)
                putLong("time_spent_ms", timeSpentMs)
            }
            analytics.logEvent("screen_time", params)
            Timber.d("Analytics: Screen time logged - $currentScreen: ${timeSpentSeconds}s")
        }
    }
}
