/*
 * Adds JVM overloads to Ksoup that turn a File, Path or InputStream into library source types and
 * pass them to the common parseFile or parse.
 */
package com.fleeksoft.ksoup

import com.fleeksoft.ksoup.nodes.Document
import com.fleeksoft.ksoup.parser.Parser
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.file.Path

suspend fun Ksoup.parseFile(
    file: File,
    baseUri: String = file.absolutePath,
    charsetName: String? = null,
    parser: Parser = Parser.htmlParser(),
): Document {
    return this.parseFile(file.toFileSource(), baseUri, charsetName, parser)
}

/**
 * Unlike the file and path overloads, this one is not suspend and baseUri has no default, so
 * callers must supply one.
 */
@Throws(IOException::class)
fun Ksoup.parseInputStream(
    inputStream: InputStream,
    baseUri: String,
    charsetName: String? = null,
    parser: Parser = Parser.htmlParser(),
): Document {
    return this.parse(inputStream.toSourceReader(), baseUri, charsetName, parser)
}

suspend fun Ksoup.parsePath(
    path: Path,
    baseUri: String = path.toAbsolutePath().toString(),
    charsetName: String? = null,
    parser: Parser = Parser.htmlParser(),
): Document {
    return this.parseFile(path.toFileSource(), baseUri, charsetName, parser)
}
