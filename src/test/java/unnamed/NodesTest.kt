/*
 * Checks the node-facing SuspendBlockCoroutine cases. These cover scroll-to-item on list and grid
 * states and ObservedState. They also cover gesture cells fed by a pointer processor, and bodies
 * that run a node action, await a ChannelOwner's job, start a pointer handler or launch a scoped
 * task.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class NodesTest {
    private val clock = FrameClock()
    private val scope = ScopeHandle(clock)

    @Test
    fun scrollToItemCancelsThePrefetchUnlessAlreadyThere() {
        for ((state, case) in listOf(ListScrollState() to 3, GridScrollState() to 5)) {
            val prefetch = AwaitableJob()
            val position = state.scrollPosition
            position.update(5, 0)
            position.lastKnownKey = "item 5"
            state.prefetchHandle.pending = prefetch
            var remeasured = 0
            state.remeasurement = Remeasurement { remeasured++ }
            // The target is already the current index at offset 0. The prefetch survives, the last
            // known key is cleared, and remeasurement is requested once.
            assertSame(unit, SuspendBlockCoroutine(state, 5, null, case).invoke(ScrollingScope(), Completion()))
            assertSame(prefetch, state.prefetchHandle.pending)
            assertNull(position.lastKnownKey)
            assertEquals(1, remeasured)

            // At offset 12 the scroll goes back to offset 0 and cancels and clears the pending
            // prefetch. With remeasurement null, the count stays at 1.
            position.update(5, 12)
            state.remeasurement = null
            SuspendBlockCoroutine(state, 5, null, case).invoke(ScrollingScope(), Completion())
            assertNull(state.prefetchHandle.pending)
            assertFalse(prefetch.isActive)
            assertEquals(listOf(5, 0), listOf(position.index.intValue(), position.scrollOffset.intValue()))
            assertEquals(1, remeasured)
        }
    }

    @Test
    fun observedStateTakesItsMappedSource() {
        val state = ObservedState({ 21 }, { (it as Int) * 2 })
        assertSame(unit, SuspendBlockCoroutine(state, null, 0).invoke(scope, Completion()))
        // The source value 21 passes through the mapper, so the state takes 42.
        assertEquals(42, state.value)
    }

    @Test
    fun pointerEventsLandInTheirCellsUntilTheGestureEnds() {
        val node = GestureNode()
        val completion = Completion()
        assertSame(suspended, SuspendBlockCoroutine(node, null, 1).invoke(scope, completion))
        val processor = node.session.processor
        val cells = processor.callback as PointerCallbackLambda
        // Events land in the three cells in order, and the body finishes only when the processor
        // is closed.
        listOf("down", "move", "up").forEach(processor::send)
        assertEquals(listOf("down", "move", "up"), listOf(cells.first.value, cells.second.value, cells.third.value))
        assertTrue(completion.results.isEmpty())
        processor.close()
        assertEquals(listOf(unit), completion.results)
    }

    @Test
    fun nodeBodiesRunTheirActions() {
        var ran = false
        assertSame(unit, SuspendBlockCoroutine(TargetNode { _, _ -> ran = true; unit }, null, 2).invoke(scope, Completion()))
        assertTrue(ran)

        val job = AwaitableJob()
        val completion = Completion()
        // An active job makes the body suspend and later resume with the job's value. Once
        // completed, the job's value is returned straight from invoke.
        assertSame(suspended, SuspendBlockCoroutine(ChannelOwner(job), null, 10).invoke(scope, completion))
        job.complete("value")
        assertEquals(listOf("value"), completion.results)
        assertEquals("value", SuspendBlockCoroutine(ChannelOwner(job), null, 10).invoke(scope, Completion()))

        val pointerNode = PointerInputNode { node, _ -> ran = node is PointerInputNode; suspended }
        ran = false
        assertSame(suspended, SuspendBlockCoroutine(pointerNode, null, 11).invoke(scope, Completion()))
        assertTrue(ran)

        var taskScope: ScopeHandle? = null
        // The task's own return value is dropped, and the body returns unit.
        val host = ScopedTaskHost { s, _ -> taskScope = s as ScopeHandle; "ignored" }
        assertSame(unit, SuspendBlockCoroutine(host, null, 12).invoke(scope, Completion(clock)))
        val context = taskScope!!.scopeContext()
        // The launched task's scope carries the clock taken from the completion's context,
        // together with an AwaitableJob.
        assertSame(clock, context.get(ContextKeys.frameClockKey))
        assertTrue(context.get(ContextKeys.jobKey) is AwaitableJob)
    }
}
