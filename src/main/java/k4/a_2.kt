package k4

import f4.b_2

/** Provider that always returns the same [a], ignoring the given arguments. */
class a_2(val a: b_2<*>) : c_2() {
    override fun a(list: List<*>): b_2<*> = a

    /**
     * Equality depends only on a, matching hashCode.
     */
    override fun equals(other: Any?): Boolean =
        other is a_2 && other.a == a

    override fun hashCode(): Int = a.hashCode()
}
