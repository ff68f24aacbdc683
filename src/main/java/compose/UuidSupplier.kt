/*
 * A supplier picked by type: 0 returns a new random UUID string, and every other type returns
 * null. The companion keeps one instance each for types 0, 1 and 2.
 */
package compose

import java.util.UUID

class UuidSupplier(val type: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (type) {
            0 -> UUID.randomUUID().toString()
            1 -> null
            else -> null
        }
    }

    companion object {
        @JvmField
        val uuidGenerator = UuidSupplier(0)
        @JvmField
        val emptyProvider = UuidSupplier(1)
        @JvmField
        val nullProvider = UuidSupplier(2)
    }
}
