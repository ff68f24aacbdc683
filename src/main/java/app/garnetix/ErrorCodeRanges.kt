package app.garnetix

/**
 * HTTP status ranges the repositories map failed responses by: a client error becomes
 * GenericApiError, a server error ServerDownError, anything else Undefined.
 */
object ErrorCodeRanges {
    val clientErrorRange = 400..499
    val serverErrorRange = 500..599

    // The same two ranges under the names the other fetchers use.
    val generic get() = clientErrorRange
    val genericApi get() = clientErrorRange
    val genericErrors get() = clientErrorRange
    val genericErrorRange get() = clientErrorRange
    val apiErrorRange get() = clientErrorRange
    val serverDown get() = serverErrorRange
    val serverDownRange get() = serverErrorRange
}
