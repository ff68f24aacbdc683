package app.extractors.fireplayer

/** Reads the parts of a packed `eval(function(p,a,c,k,e,d){...}(...))` script. */
object JsUnpacker {
    /** Groups: 1 payload, 2 radix, 3 keyword count, 4 pipe-separated keywords. */
    val packedRegex = Regex(
        """\}\s*\(\s*'((?:[^'\\]|\\.)*)'\s*,\s*(\d+)\s*,\s*(\d+)\s*,\s*'((?:[^'\\]|\\.)*)'\.split\('\|'\)""",
        RegexOption.DOT_MATCHES_ALL
    )
}
