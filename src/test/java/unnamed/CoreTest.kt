/*
 * Tests the coroutine core: ControllerCoroutine driven through invoke and resumeWith, context
 * elements combined with plus, and AwaitableJob cancellation. Each case passes a Completion and
 * checks what it was resumed with. A suspension shows as the suspended marker returned, with an
 * empty result list until a stored continuation is resumed.
 */
package unnamed

import java.util.concurrent.CancellationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class CoreTest {
    private val scope = ScopeHandle(EmptyContext.INSTANCE)

    private class Named(key: ContextKey, val name: String) : ContextElement(key) {
        override fun toString() = name
    }

    private class Dispatcher : InterceptorElement() {
        override fun toString() = "D"
    }

    @Test
    fun controllerCoroutineAwaitsExecute() {
        var resume: Continuation2? = null
        val completion = Completion()
        // The body keeps the continuation it is given and suspends, so nothing reaches the
        // completion until that continuation is resumed below.
        assertSame(suspended, ControllerCoroutine({ resume = it; suspended }, null, 5).invoke(scope, completion))
        assertTrue(completion.results.isEmpty())
        resume!!.resumeWith(unit)
        assertEquals(listOf(unit), completion.results)

        assertSame(unit, ControllerCoroutine({ unit }, null, 0).invoke(scope, completion))
        val failing = Completion()
        ControllerCoroutine({ resume = it; suspended }, null, 0).invoke(scope, failing)
        // A Failure passed to the stored continuation reaches the completion as a failure result,
        // not as a thrown exception.
        resume!!.resumeWith(ResultUtils.Failure(IllegalArgumentException("lost")))
        assertEquals("lost", failing.failure().message)
    }

    @Test
    fun resumeAtUnknownLabelFails() {
        val completion = Completion()
        // Label 7 is set before resumeWith, so the state machine is at a label it has no case for
        // and reports this message to the completion.
        ControllerCoroutine({ unit }, completion, 0).apply { label = 7 }.resumeWith(unit)
        assertEquals("call to 'resume' before 'invoke' with coroutine", completion.failure().message)
        assertThrows(UnsupportedOperationException::class.java) { InputGuardCoroutine(null, null, null, null, 1).create(null, null) }
    }

    @Test
    fun addingContextsReplacesKeysAndKeepsInterceptorOutermost() {
        val first = ContextKey()
        val second = ContextKey()
        val a = Named(first, "A")
        val b = Named(second, "B")
        val ab = a.plus(b)
        assertEquals("[A, B]", ab.toString())
        val replaced = ab.plus(Named(first, "A2"))
        // Adding an element whose key is already present drops the old element and appends the new
        // one at the end, so A goes and A2 follows B.
        assertEquals("[B, A2]", replaced.toString())

        val dispatcher = Dispatcher()
        val withInterceptor = dispatcher.plus(a).plus(b)
        // The dispatcher was added first, yet it ends as the outermost node's element and prints
        // last.
        assertSame(dispatcher, (withInterceptor as CombinedContextNode).element)
        assertEquals("[A, B, D]", withInterceptor.toString())

        for (id in listOf(24, 25)) {
            assertSame(b, (ToolbarIconLambda(id).invoke(a, b) as CoroutineContextNode).get(second))
        }
        assertEquals(true, ab.fold(true, ToolbarIconLambda(23)))
    }

    @Test
    fun cancelledJobFailsItsWaiters() {
        val job = AwaitableJob()
        assertTrue(SuspendHelpers.isActive(EmptyContext.INSTANCE))
        assertTrue(SuspendHelpers.isActive(job))
        val waiter = Completion()
        assertSame(suspended, job.join(waiter))
        // Cancelling fails the suspended waiter with a CancellationException, and a later join
        // throws it at once instead of suspending.
        job.cancel()
        assertTrue(waiter.failure() is CancellationException)
        assertFalse(SuspendHelpers.isActive(job))
        assertThrows(CancellationException::class.java) { job.join(Completion()) }
    }
}
