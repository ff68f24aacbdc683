/*
 * Wraps a no-argument lambda; invoke() simply forwards to it.
 */
package app.tv.details

class ZeroArgCallback(private val block: () -> Unit) : () -> Unit {
    override fun invoke() = block()
}
