/*
 * Converts a word's first character to title case when it is lowercase, leaving the rest and empty
 * strings unchanged.
 */
package showcase

import java.util.Locale

internal object CapitalizeWord : (String) -> String {
    override fun invoke(word: String): String {
        return if (word.isNotEmpty()) {
            (word[0].takeIf { it.isLowerCase() }?.titlecase(Locale.getDefault())
                ?: word[0].toString()) + word.substring(1)
        } else word
    }
}
