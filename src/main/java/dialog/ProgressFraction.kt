/*
 * Turns a whole percent into a 0–1 fraction, so 45 becomes 0.45f.
 */
package dialog

class ProgressFraction(val percent: Int) : () -> Float {
    override fun invoke(): Float = percent / 100.0f
}
