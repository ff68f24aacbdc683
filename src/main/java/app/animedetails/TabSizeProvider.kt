/*
 * Packs several zero-argument functions into one class keyed by index. Index 0 returns the
 * DetailsTab count, and every other index returns Unit.
 */
package app.animedetails

import kotlin.jvm.internal.Lambda

internal class TabSizeProvider(
    arity: Int,
    val index: Int
) : Lambda<Any>(arity), () -> Any {

    // Index 0 yields the tab count; the others are no-op actions
    override fun invoke(): Any {
        return when (index) {
            0 -> DetailsTab.entries.size
            1 -> Unit
            else -> Unit
        }
    }

    /**
     * Shared instances are created once here for indices 0, 1 and 2.
     */
    companion object {
        val sizeProvider = TabSizeProvider(0, 0)
        val emptyActionFirst = TabSizeProvider(0, 1)
        val emptyActionSecond = TabSizeProvider(0, 2)
    }
}
