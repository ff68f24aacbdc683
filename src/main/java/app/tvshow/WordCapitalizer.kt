/*
 * Turns a word's first character to title case in the default locale and leaves the rest
 * unchanged, so "drama" becomes "Drama".
 */
package app.tvshow

import java.util.Locale

internal object WordCapitalizer : (String) -> String {

    override fun invoke(word: String): String =
        if (word.isNotEmpty()) {
            val first = word[0]
            // Characters that are not lowercase, such as "1", are kept as they are.
            val head = if (first.isLowerCase()) {
                first.titlecase(Locale.getDefault())
            } else {
                first.toString()
            }
            head + word.substring(1)
        } else {
            word
        }
}
