/*
 * Saves the collected class names under the Restarter key, which is the list that
 * LifecycleRestorer's kind-0 branch reads back.
 */
package savedstate.registry

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistry.SavedStateProvider

class RestoredClassesProvider(registry: SavedStateRegistry) : SavedStateProvider {
    /**
     * The set is insertion-ordered and drops duplicates, so each class appears once in the order
     * it was added.
     */
    val classes: MutableSet<String> = LinkedHashSet()

    init {
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this)
    }

    override fun saveState(): Bundle {
        val bundle = bundleOf()
        bundle.putStringArrayList("classes_to_restore", ArrayList(classes.toList()))
        return bundle
    }
}
