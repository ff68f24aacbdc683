package dialog

import javax.net.ssl.SSLPeerUnverifiedException

class GuardedListSupplier(val delegate: () -> Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // Kind 0 runs the delegate only for its effect and returns Unit.
            delegate()
            Unit
        }
        // Falls back to an empty list when the peer certificate cannot be verified
        else -> try {
            // A non-list result throws ClassCastException, which is not caught here.
            delegate() as List<*>
        } catch (e: SSLPeerUnverifiedException) {
            emptyList<Any>()
        }
    }
}
