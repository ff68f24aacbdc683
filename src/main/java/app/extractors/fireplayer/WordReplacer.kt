/*
 * Turns each word matched in packed JavaScript back into its keyword by reading the word as a
 * number in the given radix and using it as an index into the keyword list.
 */
package app.extractors.fireplayer

class WordReplacer(private val radix: Int, private val keywords: List<String>) : (MatchResult) -> CharSequence {
    override fun invoke(match: MatchResult): CharSequence {
        val word = match.value
        val index = try {
            if (radix <= 36) {
                word.toIntOrNull(radix) ?: 0
            } else {
                // Radixes above 36 are decoded by hand; any invalid digit yields 0
                var result = 0
                var multiplier = 1
                for (i in word.length - 1 downTo 0) {
                    // Digits run 0-9, a-z, then A-Z, so with radix 62 the word "a1" gives 1*1 +
                    // 10*62 = 621.
                    val digit = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(word[i])
                    if (digit == -1 || digit >= radix) {
                        result = 0
                        break
                    }
                    // On Int overflow the exact-math calls throw, and the catch turns that into
                    // index 0.
                    result = Math.addExact(result, Math.multiplyExact(digit, multiplier))
                    if (i > 0) multiplier = Math.multiplyExact(multiplier, radix)
                }
                result
            }
        } catch (_: Exception) {
            0
        }
        if (index < keywords.size && keywords[index].isNotEmpty()) return keywords[index]
        return word
    }
}
