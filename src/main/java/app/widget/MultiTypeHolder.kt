/*
 * Wraps one untyped object together with an integer code and lets each method cast the object to
 * the kind it expects. Each constructor picks the code and builds the object: a set, a name/value
 * string array, a thread pool or a text helper. The general constructor stores any object the
 * caller supplies. toString formats the array for code 2. sendRequest treats the object as a
 * ClientStream and dismissView treats it as a SwipeDismissBehavior, so each works only on an
 * instance built around that kind of object.
 */
package app.widget

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.google.android.material.behavior.SwipeDismissBehavior
import command.ViewCommand
import encoding.TextEncoding
import rpc.HeaderMetadata
import text.EditTextHelper
import text.TextViewHelper
import threading.AppThreadFactory
import trace.TaskTrace
import transport.ClientStream
import transport.ClientStreamState
import java.util.LinkedHashSet
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.K_2

class MultiTypeHolder : ViewCommand {

    /**
     * Code chosen by the constructor; toString checks only for 2, and the other methods ignore it.
     */
    private val type: Int
    /**
     * Object that each method casts to its own expected type.
     */
    private val collection: Any?

    constructor(arg: Any?, type: Int) {
        // The only constructor that can hold the stream or swipe behavior that sendRequest and
        // dismissView cast to.
        this.type = type
        collection = arg
    }

    constructor() {
        // Code 4 starts with an empty set that keeps insertion order.
        type = 4
        collection = LinkedHashSet<Any>()
    }

    // flattened name/value pairs
    constructor(builder: K_2) {
        type = 2
        val names = builder.b
        // Array entries alternate name and value, which is the layout toString reads in pairs.
        collection = names.toArray(arrayOfNulls<String>(names.size))
    }

    constructor(threadFactory: AppThreadFactory) {
        type = 3
        // No core threads, no thread limit and a SynchronousQueue: each task goes straight to an
        // idle thread or starts a new one, and idle threads end after 60 seconds.
        collection = ThreadPoolExecutor(
            0,
            Int.MAX_VALUE,
            60L,
            TimeUnit.SECONDS,
            SynchronousQueue(),
            threadFactory
        )
    }

    // construct for text view
    constructor(view: TextView?) {
        type = 6
        collection = TextViewHelper(view)
    }

    // construct for edit text
    constructor(view: EditText?) {
        type = 5
        collection = EditTextHelper(view)
    }

    override fun toString(): String {
        return when (type) {
            2 -> {
                // Prints size/2 lines of "name: value", so an odd trailing entry is skipped;
                // ["a","1","b","2"] gives "a: 1\nb: 2\n", and a null entry prints as "null".
                val strings = collection as Array<String?>
                buildString {
                    for (i in 0 until strings.size / 2) {
                        append(strings.getOrNull(i * 2))
                            .append(": ")
                            .append(strings.getOrNull(i * 2 + 1))
                            .append("\n")
                    }
                }
            }

            else -> super.toString()
        }
    }

    /**
     * Builds "/" plus the method's full name; when a payload is given it sets useGet and appends
     * "?" and the payload's Base64 text, then marks the stream ready with the header metadata and
     * that path.
     */
    fun sendRequest(req: HeaderMetadata, encoded: ByteArray?) {
        // use closes the trace even if the cast or the call throws.
        TaskTrace.traceTask().use {
            val request = collection as ClientStream
            var path = "/" + request.method.fullMethodName
            if (encoded != null) {
                // the payload travels in the query string of a GET request
                request.useGet = true
                path = path + "?" + TextEncoding.BASE64.encode(encoded)
            }
            // streamReady runs while holding transportState.lock, so it is serialised with other
            // code that synchronises on that lock.
            synchronized(request.transportState.lock) {
                ClientStreamState.streamReady(request.transportState, req, path)
            }
        }
    }

    /**
     * Returns true after moving the view one full width sideways and making it fully transparent,
     * or false if the behavior refuses the view.
     */
    override fun dismissView(view: View): Boolean {
        val sw = collection as SwipeDismissBehavior<*>
        if (sw.canSwipeDismissView(view)) {
            val isRtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL
            // Direction 0 in RTL or 1 in LTR moves left; with width 300, direction 1 and LTR, the
            // offset is -300, otherwise +300.
            val swipeDirection = sw.swipeDirection
            // slide the view out towards the side it would be swiped to
            view.offsetLeftAndRight(
                if (swipeDirection == 0 && isRtl || swipeDirection == 1 && !isRtl) -view.width else view.width
            )
            // Transparent but still laid out.
            view.alpha = 0f
            return true
        }

        // A view the behavior won't dismiss is left unmoved and visible.
        return false
    }
}
