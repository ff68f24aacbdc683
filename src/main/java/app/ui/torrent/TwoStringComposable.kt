/*
 * Holds a value-label pair and, when invoked, renders it with statItem when kind is 0 and with
 * InfoItem for any other kind, passing value first.
 */
package app.ui.torrent

import androidx.compose.runtime.Composable
import app.animedetails.InfoItem

class TwoStringComposable {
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

  @Composable
  public operator fun invoke() {
    if (kind == 0) {
      statItem(value, label)
    } else {
      InfoItem(value, label)
    }
  }
}
