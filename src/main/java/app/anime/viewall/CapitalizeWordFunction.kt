/*
 * Title-cases a lowercase first character using the default locale, so "action" becomes "Action".
 */
package app.anime.viewall

import java.util.Locale

internal object CapitalizeWordFunction : (String) -> String {
  override fun invoke(word: String): String =
    word.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
}
