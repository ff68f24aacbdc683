package compose

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.DisposableEffectResult

/**
 * Result of the effect that registers a back callback: disposing it removes [callback] again.
 * Tag 1 marks a plain callback, tag 2 a predictive one; both are removed the same way.
 */
class CallbackDisposeResult(val callback: Any?, val tag: Int) : DisposableEffectResult {
    override fun dispose() {
        (callback as OnBackPressedCallback).remove()
    }
}
