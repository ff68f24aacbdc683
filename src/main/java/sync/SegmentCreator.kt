/*
 * A two-argument function that builds a new SemaphoreSegment from a numeric id and the previous
 * segment, passing 0 as the third constructor argument. INSTANCE is the single shared object,
 * described as a reference to createSegment in SemaphoreKt.
 */
package sync

import kotlin.jvm.internal.FunctionReferenceImpl

// Function reference to createSegment: builds the segment that follows prev.
class SegmentCreator(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any Number is accepted and widened to Long. A null id throws NullPointerException, and a
        // non-number throws ClassCastException.
        val id = (p1 as Number).toLong()
        val prev = p2 as SemaphoreSegment?
        return SemaphoreSegment(id, prev, 0)
    }

    companion object {
        @JvmField
        val INSTANCE: SegmentCreator = SegmentCreator(
            2, SemaphoreKt::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1
        )
    }
}
