package app.stream

/**
 * Formats a byte as two lowercase hex digits
 */
object HexByteFormatter : Function1<Byte, String> {
    /**
     * Negative bytes come out as their unsigned value, e.g. 10 -> "0a", -1 -> "ff".
     */
    override fun invoke(number: Byte): String {
        return String.format("%02x", number)
    }
}
