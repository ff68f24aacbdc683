/*
 * Restores and saves registry state through fields shared on the owner. performRestore sets
 * restoredState exactly once, before the lifecycle reaches STARTED. performSave merges that
 * leftover state with each registered provider's output into one nested bundle.
 */
package savedstate.registry

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import common.ResultKt
import core.FloatMath
import savedstate.SavedStateRegistryImpl

class SavedStateController(
    val owner: SavedStateRegistryImpl,
) {
    val registry: SavedStateRegistry =
        SavedStateRegistry(owner)

    fun performRestore(savedState: Bundle?) {
        if (!owner.isAttached) {
            owner.performAttach()
        }
        val lifecycle = owner.lifecycleOwner.lifecycle
        // Calling this at STARTED or later throws, while INITIALIZED and CREATED are allowed.
        if (lifecycle.currentState.compareTo(Lifecycle.State.STARTED) >= 0) {
            val s = "performRestore cannot be called when owner is ${lifecycle.currentState}"
            throw IllegalStateException(s.toString())
        }
        // A second call throws, so restoring happens only once per owner.
        if (owner.isRestored) {
            throw IllegalStateException("SavedStateRegistry was already restored.")
        }
        // Without the nested key, restoredState is set to null rather than to an empty bundle.
        owner.restoredState =
            if (savedState != null && savedState.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")) {
                FloatMath.requireBundle(savedState, "androidx.lifecycle.BundlableSavedStateRegistry.key")
            } else {
                null
            }
        owner.isRestored = true
    }

    fun performSave(outBundle: Bundle) {
        val bundle = FloatMath.bundleOf()
        val restoredState = owner.restoredState
        // Restored entries that were never consumed are carried forward, and a provider registered
        // under the same key overwrites its entry.
        if (restoredState != null) {
            bundle.putAll(restoredState)
        }
        // Each provider's saveState runs while owner.lock is held.
        synchronized(owner.lock) {
            for (entry in owner.keyToProviders.entries) {
                ResultKt.putBundle(bundle, entry.key, entry.value.saveState())
            }
        }
        // If nothing was restored and no providers are registered, outBundle is left unchanged.
        if (!bundle.isEmpty) {
            ResultKt.putBundle(outBundle, "androidx.lifecycle.BundlableSavedStateRegistry.key", bundle)
        }
    }
}
