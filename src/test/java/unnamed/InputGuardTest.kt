/*
 * Covers the input guard. DispatchCoroutine takes an InputGuardHandle at a priority chosen by its
 * case number. InputGuardCoroutine has a holder path (case 0) and a guarded-block path (case 1).
 * Some SuspendBlockCoroutine cases pass themselves to a block as its continuation. guardHeldAt
 * returns a guard that is already occupied by one finished dispatch.
 */
package unnamed

import java.util.concurrent.TimeoutException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class InputGuardTest {
    private val scope = ScopeHandle(EmptyContext.INSTANCE)

    private fun guardHeldAt(priority: InputPriority) = InputGuardHandle().apply { dispatch(priority, Completion()) }

    @Test
    fun dispatchTakesTheGuardAtItsCasePriority() {
        val guard = InputGuardHandle()
        assertSame(unit, DispatchCoroutine(guard, null, 0).invoke(scope, Completion()))
        // Case 3 still returns unit after case 0 took the guard. A further case 0 then suspends
        // until release resumes it with unit.
        assertSame(unit, DispatchCoroutine(guard, null, 3).invoke(scope, Completion()))
        val waiting = Completion()
        assertSame(suspended, DispatchCoroutine(guard, null, 0).invoke(scope, waiting))
        assertTrue(waiting.results.isEmpty())
        guard.release()
        assertEquals(listOf(unit), waiting.results)
    }

    @Test
    fun holderPathAssignsTheScopeThenRunsReaderAndBlock() {
        val holder = ValueHolder()
        val given = Any()
        val seen = ArrayList<Any?>()
        val block = { h: Any?, value: Any?, _: Any? -> seen.add(h); seen.add(value); unit }
        assertSame(unit, InputGuardCoroutine(holder, given, block, null, 0).invoke(Completion()))
        // The block is given the holder first, then the given value, then the continuation as its
        // third argument.
        assertEquals(listOf(holder, given), seen)

        var resume: Continuation2? = null
        val completion = Completion()
        assertSame(suspended, InputGuardCoroutine(holder, given, { _: Any?, _: Any?, c: Any? -> resume = c as Continuation2; suspended }, null, 0).invoke(completion))
        assertTrue(completion.results.isEmpty())
        resume!!.resumeWith(unit)
        assertEquals(listOf(unit), completion.results)
    }

    @Test
    fun guardedBlockReleasesTheGuardUnlessPreventingInput() {
        val done = guardHeldAt(InputPriority.UserInput)
        assertSame(unit, InputGuardCoroutine(done, { _: Any? -> unit }, InputPriority.UserInput, null, 1).invoke(Completion()))
        // After a guarded block finishes at UserInput, the guard is free again, so a
        // default-priority dispatch completes at once.
        assertSame(unit, done.dispatch(InputPriority.Default, Completion()))

        val failed = guardHeldAt(InputPriority.UserInput)
        // A block that throws also frees the guard, and its exception propagates out of invoke.
        assertThrows(IllegalArgumentException::class.java) {
            InputGuardCoroutine(failed, { _: Any? -> throw IllegalArgumentException() }, InputPriority.UserInput, null, 1).invoke(Completion())
        }
        assertSame(unit, failed.dispatch(InputPriority.Default, Completion()))

        // At PreventUserInput the guard stays held after the block ends, so a user-input dispatch
        // suspends.
        val kept = guardHeldAt(InputPriority.PreventUserInput)
        InputGuardCoroutine(kept, { _: Any? -> unit }, InputPriority.PreventUserInput, null, 1).invoke(Completion())
        assertSame(suspended, kept.dispatch(InputPriority.UserInput, Completion()))
    }

    @Test
    fun guardedBlockThatNeverEndsTimesOut() {
        val guard = guardHeldAt(InputPriority.UserInput)
        var late: Continuation2? = null
        val completion = Completion()
        assertSame(suspended, InputGuardCoroutine(guard, { c: Any? -> late = c as Continuation2; suspended }, InputPriority.UserInput, null, 1).invoke(completion))
        // A block that never resumes is cut off between 1.3 s and about 5.3 s after it starts. The
        // completion then gets a TimeoutException and the guard is freed.
        Thread.sleep(1300)
        assertTrue(completion.results.isEmpty())
        var left = 200
        while (completion.results.isEmpty() && left-- > 0) Thread.sleep(20)
        assertTrue(completion.failure() is TimeoutException)
        assertSame(unit, guard.dispatch(InputPriority.Default, Completion()))
        // Resuming the timed-out block afterwards adds no second result.
        late!!.resumeWith(unit)
        assertEquals(1, completion.results.size)
    }

    @Test
    fun blockBodiesRunWithTheCoroutineAsContinuation() {
        // For cases 13, 14 and 20 the block receives the coroutine itself as its continuation.
        // Resuming that coroutine with any value completes with unit.
        for (case in listOf(13, 14, 20)) {
            var given: Any? = null
            val completion = Completion()
            assertSame(suspended, SuspendBlockCoroutine({ c: Any? -> given = c; suspended }, null, case).invoke(scope, completion))
            assertTrue(given is SuspendBlockCoroutine)
            (given as Continuation2).resumeWith("done")
            assertEquals(listOf(unit), completion.results)
        }
    }
}
