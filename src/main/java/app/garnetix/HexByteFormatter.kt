package app.garnetix

// Formats a byte as two lowercase hex digits
object HexByteFormatter : Function1<Byte, String> {
    /**
     * Negative bytes still give two digits, for example -1 gives "ff".
     */
    override fun invoke(byte: Byte): String {
        return String.format("%02x", byte)
    }
}
