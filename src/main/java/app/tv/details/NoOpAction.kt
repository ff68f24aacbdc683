/*
 * Singleton () -> Unit callback whose invocation does nothing at all.
 */
package app.tv.details

object NoOpAction : () -> Unit {
    override operator fun invoke() {}
}
