package app.ui.torrent

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class TwoStringComposable : Function2<Composer, Int, Unit> {
  private val value: String

  private val label: String

  private val changed: Int

  private val kind: Int

  public constructor(value: String, label: String, changed: Int, kind: Int) {
    this.kind = kind
    this.value = value
    this.label = label
    this.changed = changed
  }

  /**
   * Kind 0 draws statItem, and every other kind draws InfoItem with the same value and label.
   */
  public override operator fun invoke(composer: Composer, flags: Int) {
    if (kind == 0) {
      statItem(value, label, composer, updateChangedFlags(changed or 1))
    } else {
      InfoItem(value, label, composer, updateChangedFlags(changed or 1))
    }
  }
}
