/*
 * Keeps reusable objects in a fixed-size array used as a stack, with size counting the filled
 * slots from index 0. Release pushes onto the top and acquire pops the most recently released
 * item. The first constructor always makes 256 slots, and the second uses the given capacity and
 * rejects zero or less.
 */
package app.util2

import androidx.constraintlayout.core.ArrayRow
import androidx.constraintlayout.core.SolverVariable

open class ObjectPool {
    val items: Array<Any?>
    var size: Int = 0
    val mode: Int

    constructor(mode: Int, unused: Byte) {
        this.mode = mode
        items = when (mode) {
            1 -> arrayOfNulls<Any>(256)
            else -> arrayOfNulls<Any>(256)
        }
    }

    constructor(maxSize: Int) {
        this.mode = 2
        if (maxSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        } else {
            items = arrayOfNulls<Any>(maxSize)
        }
    }

    /**
     * Returns null when the pool is empty. Otherwise the top slot is cleared, so the pool keeps no
     * reference to the item it hands out.
     */
    open fun acquire(): Any? {
        var result: Any? = null
        when (mode) {
            1 -> {
                if (size > 0) {
                    val lastIndex = size - 1
                    result = items[lastIndex]
                    items[lastIndex] = null
                    size = lastIndex
                }
            }
            else -> {
                if (size > 0) {
                    size--
                    result = items[size]
                    items[size] = null
                }
            }
        }
        return result
    }

    /**
     * A full pool silently drops the item, and no duplicate check is made.
     */
    open fun release(item: ArrayRow) {
        if (size < items.size) {
            items[size] = item
            size++
        }
    }

    open fun releasePoolable(item: SolverVariable) {
        if (size < items.size) {
            items[size] = item
            size++
        }
    }

    /**
     * With capacity 2 and size 2, a new instance returns false and is not stored.
     */
    open fun tryRelease(instance: Any): Boolean {
        // Pooled entries are compared by identity
        var alreadyInPool = false
        for (i in 0 until size) {
            if (items[i] === instance) {
                alreadyInPool = true
                break
            }
        }

        if (alreadyInPool) {
            throw IllegalStateException("Already in the pool!")
        } else if (size < items.size) {
            items[size] = instance
            size++
            return true
        } else {
            return false
        }
    }
}
