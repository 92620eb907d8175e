/*
 * Gives the suspension marker and Unit short names, and defines a recording Completion. Its
 * results list is a CopyOnWriteArrayList, so results added from another thread, as in the timeout
 * test, are visible to the polling test thread.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

val suspended: Any = COROUTINE_SUSPENDED
val unit = Unit

/** A completion that keeps what it is resumed with. */
class Completion(override val context: CoroutineContextNode = EmptyContext.INSTANCE) : Continuation2 {
    val results: MutableList<Any?> = CopyOnWriteArrayList()

    override fun resumeWith(result: Any?) {
        results.add(result)
    }

    /**
     * Throws unless there is exactly one result and it is a Failure.
     */
    fun failure(): Throwable = (results.single() as ResultUtils.Failure).exception
}
