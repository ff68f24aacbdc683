/*
 * Base for a named media source with an enabled flag; subclasses supply duration, and toString
 * returns the title.
 */
package app.source

import okhttp3.internal.concurrent.TaskQueue

abstract class MediaSource(
    name: String,
    enabled: Boolean,
) {
    var owner: TaskQueue? = null
    val title = name
    val enabled = enabled
    abstract fun duration(): Long
    var lastPosition: Long = -1L

    final override fun toString(): String = title
}
