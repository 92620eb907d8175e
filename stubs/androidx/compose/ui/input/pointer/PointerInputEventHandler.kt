// Stand-in for Compose's PointerInputEventHandler, in the call form this library uses:
// the handler runs with its node and the continuation to resume.
package androidx.compose.ui.input.pointer

import unnamed.Continuation2

fun interface PointerInputEventHandler {
    /**
     * Compose declares this as a suspend member with a PointerInputScope receiver. Here it is a
     * plain function taking the node and a continuation.
     */
    fun invoke(node: Any?, continuation: Continuation2): Any?
}
