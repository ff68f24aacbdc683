package navigation

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.media3.common.k
import d.d_2
import d.g_2
import d.l_2
import d.n_2
import d.w
import kotlin.jvm.internal.Lambda

/**
 * Each instance holds one activity and a marker, and all callers share this single callable type.
 */
class ActivityAction(@JvmField val activity: l_2, @JvmField val constructorMarker: Int) : Lambda<Any>(0), () -> Any {
    // constructorMarker picks which of the merged actions runs
    override operator fun invoke(): Any {
        when (this.constructorMarker) {
            0 -> {
                this.activity.finish()
                return Unit
            }
            // A null intent gives the factory null default arguments instead of reading extras.
            1 -> return SavedStateViewModelFactory(
                this.activity.getApplication(),
                this.activity,
                if (this.activity.getIntent() != null) this.activity.getIntent().getExtras() else null
            )
            2 -> {
                this.activity.reportFullyDrawn()
                return Unit
            }
            // Variant 2 is wrapped here as the callback, so reportFullyDrawn runs only when n_2
            // invokes it.
            3 -> return n_2(this.activity.l, ActivityAction(this.activity, 2) as () -> Unit)
            else -> {
                val streamingController: w = w(d_2(this.activity, 1))
                // Below API 33 the controller is returned with no observer registered.
                if (Build.VERSION.SDK_INT >= 33) {
                    // Off the main thread, registration is posted to the main looper, so it
                    // happens after this call returns.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        Handler(Looper.getMainLooper()).post(k(18, this.activity, streamingController))
                    } else {
                        this.activity.a_3.addObserver(g_2(streamingController, this.activity))
                    }
                }
                return streamingController
            }
        }
    }
}
