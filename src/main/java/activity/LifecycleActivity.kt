package activity

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import androidx.core.view.j
import androidx.lifecycle.A_2
import androidx.lifecycle.I_2
import androidx.lifecycle.K_2
import androidx.lifecycle.f0
import util.KeyDispatchUtils

/**
 * Base Activity that owns a lifecycle registry and routes key events
 * through the decor view before the regular dispatch.
 */
abstract class LifecycleActivity : Activity(), I_2, j {

    @JvmField
    val _lifecycle = K_2(this, true)

    /**
     * Goes straight to the Activity's own key dispatch, skipping the override below.
     */
    final override fun a(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event)
    }

    final override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val decorView = window.decorView
        // A true result consumes the event, so the later dispatch never runs.
        if (KeyDispatchUtils.dispatchBeforeHierarchy(decorView, event)) {
            return true
        }
        return KeyDispatchUtils.dispatchKeyEvent(this, decorView, this, event)
    }

    final override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        val decorView = window.decorView
        if (KeyDispatchUtils.dispatchBeforeHierarchy(decorView, event)) {
            return true
        }
        return super.dispatchKeyShortcutEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        f0.b(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Runs before the super call, so it takes effect ahead of the state being saved.
        _lifecycle.e(A_2.CREATED)
        super.onSaveInstanceState(outState)
    }
}
