/*
 * Provides a base activity that keeps a lifecycle registry and offers key and shortcut events to
 * the decor view's pre-hierarchy dispatch before normal handling. Key events then go through the
 * core key dispatcher, which calls back into superDispatchKeyEvent for the framework path.
 * onCreate installs the lifecycle reporting fragment, and onSaveInstanceState lowers the registry
 * to CREATED.
 */
package activity

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ReportFragment
import androidx.core.view.KeyEventDispatcher

/**
 * Base Activity that owns a lifecycle registry and routes key events
 * through the decor view before the regular dispatch.
 */
abstract class LifecycleActivity : Activity(), LifecycleOwner, KeyEventDispatcher.Component {

    @JvmField
    val _lifecycle = LifecycleRegistry(this)

    /**
     * Lets the dispatcher reach the framework dispatch without re-entering the overridden
     * dispatchKeyEvent, which would recurse.
     */
    final override fun superDispatchKeyEvent(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event)
    }

    final override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val decorView = window.decorView
        if (KeyEventDispatcher.dispatchBeforeHierarchy(decorView, event)) {
            return true
        }
        return KeyEventDispatcher.dispatchKeyEvent(this, decorView, this, event)
    }

    final override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        val decorView = window.decorView
        if (KeyEventDispatcher.dispatchBeforeHierarchy(decorView, event)) {
            return true
        }
        return super.dispatchKeyShortcutEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ReportFragment.injectIfNeededIn(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Set before super so the registry already reads CREATED while state is being saved.
        _lifecycle.currentState = Lifecycle.State.CREATED
        super.onSaveInstanceState(outState)
    }
}
