/*
 * Runs one of five activity-bound actions, chosen by constructorMarker when invoked with no
 * arguments: finishing the activity, building a saved-state view-model factory, reporting the
 * activity fully drawn, creating a fully-drawn reporter that calls back into this class, or
 * creating a back-press dispatcher. The result is typed Any, so callers cast it to their variant's
 * type; the two side-effect variants return Unit.
 */
package navigation

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.FullyDrawnReporter
import androidx.activity.OnBackPressedDispatcher
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.SavedStateViewModelFactory
import kotlin.jvm.internal.Lambda

class ActivityAction(@JvmField val activity: ComponentActivity, @JvmField val constructorMarker: Int) : Lambda<Any>(0), () -> Any {
    // constructorMarker picks which of the merged actions runs
    override operator fun invoke(): Any {
        when (this.constructorMarker) {
            0 -> {
                this.activity.finish()
                return Unit
            }
            // Seeds the factory's default arguments from the launching intent's extras, or from
            // null when the activity has no intent.
            1 -> return SavedStateViewModelFactory(
                this.activity.getApplication(),
                this.activity,
                if (this.activity.getIntent() != null) this.activity.getIntent().getExtras() else null
            )
            2 -> {
                this.activity.reportFullyDrawn()
                return Unit
            }
            // Variant 2 is wrapped here as the callback, so reportFullyDrawn runs only when FullyDrawnReporter
            // invokes it.
            3 -> return FullyDrawnReporter(ContextCompat.getMainExecutor(this.activity), ActivityAction(this.activity, 2) as () -> Unit)
            else -> {
                // Every marker not matched above, 4 included, lands here; the dispatcher's
                // fallback finishes the activity after its transition when no enabled callback
                // handles back.
                val backDispatcher = OnBackPressedDispatcher { this.activity.finishAfterTransition() }
                // Below API 33 the dispatcher is returned with no observer registered.
                if (Build.VERSION.SDK_INT >= 33) {
                    // Lifecycle observers are added on the main thread, so from any other thread
                    // the registration is posted and happens after this dispatcher has already
                    // been returned.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        Handler(Looper.getMainLooper()).post { this.activity.lifecycle.addObserver(backInvokedDispatcherObserver(backDispatcher, this.activity)) }
                    } else {
                        this.activity.lifecycle.addObserver(backInvokedDispatcherObserver(backDispatcher, this.activity))
                    }
                }
                return backDispatcher
            }
        }
    }
}

/** Hands the activity's back-invoked dispatcher (API 33) to [dispatcher] once the activity is created. */
private fun backInvokedDispatcherObserver(dispatcher: OnBackPressedDispatcher, activity: ComponentActivity) = LifecycleEventObserver { _, event ->
    if (event == Lifecycle.Event.ON_CREATE && Build.VERSION.SDK_INT >= 33) {
        // The version check repeats the caller's guard because onBackInvokedDispatcher exists only
        // from API 33 on.
        dispatcher.setOnBackInvokedDispatcher(activity.onBackInvokedDispatcher)
    }
}
