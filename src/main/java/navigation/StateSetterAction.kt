/*
 * Writes a fixed boolean into a state each time it is called as a no-argument callback; mode alone
 * decides which value is written.
 */
package navigation

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

/**
 * No-argument callback that sets a boolean state; [mode] decides whether it
 * becomes true or false.
 */
class StateSetterAction(
  val mode: Int,
  val m: MutableState<Boolean>,
) : Lambda<Unit>(0), Function0<Unit> {
  override fun invoke() {
    // Modes 0, 3, 7 and 8 write true; modes 1, 2, 4, 5, 6 and any other value, such as 9, write
    // false.
    when (mode) {
      0 -> { m.value = true }
      1 -> { m.value = false }
      2 -> {
        val categories: List<*> = app.ui.more.featureRequestTypes
        m.value = false
      }
      3 -> {
        m.value = true
      }
      4 -> {
        m.value = false
      }
      5 -> {
        m.value = false
      }
      6 -> {
        m.value = false
      }
      7 -> {
        m.value = true
      }
      8 -> {
        m.value = true
      }
      else -> {
        m.value = false
      }
    }
  }
}
