/*
 * Callbacks that do nothing; the four shared instances differ only in an index that invoke
 * ignores.
 */
package dialog

class NoOpAction(val index: Int) : () -> Unit {
    override fun invoke() = Unit

    companion object {
        val NO_OP_0 = NoOpAction(0)
        val NO_OP_1 = NoOpAction(1)
        val NO_OP_2 = NoOpAction(2)
        val NO_OP_3 = NoOpAction(3)
    }
}
