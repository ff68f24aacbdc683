package app.network

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.savedstate.SavedStateRegistry

/**
 * Saves the keyed-state role of [builder] (kind 0): its current values, one Bundle entry per key.
 */
class ApiClientBuilderCallback(
    private val builder: ApiClientBuilder,
    private val kind: Int
) : SavedStateRegistry.SavedStateProvider {

    @Suppress("UNCHECKED_CAST")
    override fun saveState(): Bundle {
        val values = builder.tags as Map<String, Any?>
        return bundleOf(*values.map { it.key to it.value }.toTypedArray())
    }
}
