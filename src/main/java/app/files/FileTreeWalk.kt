package app.files

import app.sequences.DerivedSequenceIterator
import app.sequences.GeneratorSequenceIterator
import app.sequences.TransformingSequenceIterator
import app.text.DelimitedRangesIterator
import java.io.File

/**
 * A sequence whose iterator is chosen by [kind]: a bottom-up walk of the file tree
 * rooted at a start file, a generated sequence, a sequence derived from another one
 * through a function, or ranges found in a character sequence.
 */
class FileTreeWalk private constructor(
    val kind: Int,
    val source: Any?,
    val argument: Any?,
) : Sequence<Any?> {
    /**
     * @param start root of file tree to traverse, always walked bottom-up.
     */
    constructor(start: File) : this(0, start, FileWalkDirection.BOTTOM_UP)

    /**
     * The caller's kind selects the iterator: 2 is derived and 3 is transforming. Any value other
     * than 0 to 3 falls through to DelimitedRangesIterator.
     */
    constructor(sequence: Sequence<*>, transformer: (Any?) -> Any?, kind: Int) : this(kind, sequence, transformer)

    /**
     * The seed and step functions are kept as source and argument.
     */
    constructor(initialValue: () -> Any?, getNextValue: (Any?) -> Any?) : this(1, initialValue, getNextValue)

    /**
     * The input and range finder are kept as source and argument.
     */
    constructor(input: CharSequence, nextRange: (CharSequence, Int) -> Any?) : this(4, input, nextRange)

    /**
     * Returns the iterator matching [kind].
     */
    override fun iterator(): Iterator<Any?> =
        when (kind) {
            // Every iterator() call builds a new iterator over this sequence. That iterator reads
            // source and argument, so each call starts from the beginning.
            0 -> FileTreeWalkIterator(this)
            1 -> GeneratorSequenceIterator(this)
            2 -> DerivedSequenceIterator(this)
            3 -> TransformingSequenceIterator(this)
            else -> DelimitedRangesIterator(this)
        }
}
