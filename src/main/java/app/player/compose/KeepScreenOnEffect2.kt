/*
 * Runs as a DisposableEffect body: either variant turns the view's keepScreenOn flag on and
 * returns a KeepScreenOnEffect holding the same view and a variant tag.
 */
package app.player.compose

import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import kotlin.jvm.internal.Lambda

class KeepScreenOnEffect2(
    val view: View,
    val variant: Int,
) : Lambda<DisposableEffectResult>(1), (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        // Variant 0 yields tag 0; every other variant, negatives included, yields tag 1. The scope
        // argument is never read.
        return when (variant) {
            0 -> {
                view.keepScreenOn = true
                KeepScreenOnEffect(view, 0)
            }

            else -> {
                view.keepScreenOn = true
                KeepScreenOnEffect(view, 1)
            }
        }
    }
}
