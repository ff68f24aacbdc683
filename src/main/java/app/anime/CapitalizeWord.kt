/*
 * Title-cases a word's first character when it is lowercase, so "anime" becomes "Anime"; other
 * input, including an empty string, comes back unchanged.
 */
package app.anime

import java.util.Locale
import kotlin.jvm.internal.Lambda

class CapitalizeWord(arity: Int) : Lambda<String>(arity), Function1<String, String> {

    override fun invoke(word: String): String {
        return word.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        }
    }

    companion object {
        val INSTANCE: CapitalizeWord = CapitalizeWord(1)
    }
}
