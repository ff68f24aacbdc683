package ui.common

/**
 * A Float that can be used as a provider for Float.
 */
class FloatProvider(private val value: Float) : () -> Float {
    /**
     * Returns the same value given at construction on every call.
     */
    override fun invoke(): Float = value
}
