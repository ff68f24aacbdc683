package app.arrays

import java.util.NoSuchElementException

val EMPTY_INT_ARRAY = IntArray(0)
val EMPTY_LONG_ARRAY = LongArray(0)
val EMPTY_OBJECT_ARRAY = arrayOfNulls<Any>(0)

// Returns the index of key, or the inverted insertion point if it is absent.
fun binarySearchInt(size: Int, key: Int, keys: IntArray): Int {
    // Searches keys[0 until size] only, which must be sorted ascending.
    var lo = 0
    var hi = size - 1

    while (lo <= hi) {
        // ushr halves lo + hi correctly even if the sum overflows.
        val mid = (lo + hi).ushr(1)
        val midVal = keys[mid]

        when {
            midVal < key -> lo = mid + 1
            // The key is not below midVal here, so this branch means equal.
            midVal <= key -> return mid
            else -> hi = mid - 1
        }
    }
    // Negative when absent: insertion point 2 gives -3, and size 0 gives -1.
    return lo.inv()
}

// Returns the index of key, or the inverted insertion point if it is absent.
fun binarySearchLong(keys: LongArray, size: Int, key: Long): Int {
    var lo = 0
    var hi = size - 1

    while (lo <= hi) {
        val mid = (lo + hi).ushr(1)
        val midVal = keys[mid]

        when {
            midVal < key -> lo = mid + 1
            midVal <= key -> return mid
            else -> hi = mid - 1
        }
    }
    return lo.inv()
}

fun throwNoSuchElement(msg: String): Nothing = throw NoSuchElementException(msg)

fun throwIndexOutOfBounds(msg: String): Nothing = throw IndexOutOfBoundsException(msg)

fun throwIllegalArgument(msg: String): Nothing = throw IllegalArgumentException(msg)
