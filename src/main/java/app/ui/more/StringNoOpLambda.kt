/*
 * Discards any string, serving as the change handler for read-only fields.
 */
package app.ui.more

internal object StringNoOpLambda : (String) -> Unit {
    override fun invoke(text: String) {}
}
