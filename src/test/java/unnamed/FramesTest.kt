/*
 * Drives frame-based code with a FrameClock advanced by hand, one 16,000,000 ns frame per step. It
 * covers ZeroAnimator.animateToZero, the spring cases 4, 7 and 8 of SuspendBlockCoroutine, the
 * ScrollNode frame loop of case 6, and the wait that lasts while a scope's job is active.
 * Completions carry the clock as their context, and the code under test takes the clock from
 * there.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class FramesTest {
    private val clock = FrameClock()
    private var time = 0L

    private fun frames(count: Int) = repeat(count) {
        time += 16_000_000L
        clock.sendFrame(time)
    }

    /**
     * Steps one frame at a time until done holds. The cap of 200 frames makes a spring that never
     * settles fail the assertions instead of hanging the test.
     */
    private fun framesUntil(done: () -> Boolean) {
        var left = 200
        while (!done() && left-- > 0) frames(1)
    }

    private fun animator() = ZeroAnimator(AnimationSpecs.spring(1.0F, 400.0F, 0.01F, 0)).apply { value = 10.0F }

    @Test
    fun animateToZeroStepsTheValueToZero() {
        val animator = animator()
        val changes = ArrayList<Float>()
        var afterFrames = 0
        val completion = Completion(clock)
        assertSame(suspended, animator.animateToZero({ changes.add(it as Float) }, { afterFrames++ }, completion))
        // While the first animation is running, a second call throws rather than queueing.
        val second = assertThrows(IllegalStateException::class.java) { animator.animateToZero({ unit }, {}, Completion(clock)) }
        assertEquals("animateToZero called while previous animation is running", second.message)

        framesUntil { completion.results.isNotEmpty() }
        assertEquals(listOf(unit), completion.results)
        assertEquals(0.0F, animator.value, 0.0F)
        // The per-frame changes passed to the first lambda add up to the whole distance from 10 to
        // 0. The second lambda runs once for each change.
        assertEquals(10.0F, changes.sum(), 1e-4F)
        assertTrue(changes.size > 3)
        assertEquals(changes.size, afterFrames)
        assertFalse(animator.isRunning)
    }

    @Test
    fun zeroMotionScaleFinishesInOneStep() {
        val animator = animator()
        // A MotionScale of 0 in the completion's context makes the animation reach zero on the
        // first frame.
        val completion = Completion(clock.plus(MotionScale(0.0F)))
        animator.animateToZero({ unit }, {}, completion)
        frames(1)
        assertEquals(listOf(unit), completion.results)
        assertEquals(0.0F, animator.value, 0.0F)
    }

    @Test
    fun failedFrameResetsTheAnimator() {
        val animator = animator()
        val completion = Completion(clock)
        animator.animateToZero({ throw IllegalArgumentException("no") }, {}, completion)
        frames(1)
        assertTrue(completion.failure() is IllegalArgumentException)
        assertFalse(animator.isRunning)
        // After the change lambda throws, the animator stops running and lastFrameTime returns to
        // Long.MIN_VALUE.
        assertEquals(Long.MIN_VALUE, animator.lastFrameTime)
    }

    @Test
    fun springsSettleAtZero() {
        val offset = FloatAnimationState(10.0F)
        val held = FloatAnimationState(-5.0F, 40.0F)
        val given = FloatAnimationState(3.0F)
        val bodies = listOf(
            SuspendBlockCoroutine(OffsetHolder(offset), null, 4),
            SuspendBlockCoroutine(AnimatedHolder(AnimatableValue(held)), null, 7),
            SuspendBlockCoroutine(AnimatableValue(given), null, 8)
        )
        val completions = bodies.map { body -> Completion(clock).also { assertSame(suspended, body.invoke(ScopeHandle(clock), it)) } }
        frames(2)
        // After two frames none of the three has finished, but the values have already moved.
        assertTrue(completions.all { it.results.isEmpty() } && offset.value < 10.0F && held.value != -5.0F)
        framesUntil { completions.all { it.results.isNotEmpty() } }
        completions.forEach { assertEquals(listOf(unit), it.results) }
        listOf(offset, held, given).forEach { assertEquals(0.0F, it.value, 0.0F) }
    }

    @Test
    fun scrollNodeIsNotifiedEachFrameAndJoinsPendingWork() {
        var notified = 0
        val node = ScrollNode().apply { frameTarget = FrameListener { notified++ } }
        assertSame(suspended, SuspendBlockCoroutine(node, null, 6).invoke(ScopeHandle(clock), Completion(clock)))
        frames(3)
        assertEquals(3, notified)
        val work = AwaitableJob()
        node.pendingWork = work
        // While pendingWork is an active job, the node is notified once in these three frames and
        // then waits on the job. Completing the job lets the next frame notify it again, giving 5.
        frames(3)
        assertEquals(4, notified)
        work.complete(unit)
        frames(1)
        assertEquals(5, notified)
    }

    /**
     * The timeout ends the test if a node that starts with no target and no pending work spins or
     * blocks instead of waiting for a frame.
     */
    @Test(timeout = 10_000)
    fun scrollNodeWithoutTargetOrWorkWaitsForAFrame() {
        var notified = 0
        val node = ScrollNode()
        assertSame(suspended, SuspendBlockCoroutine(node, null, 6).invoke(ScopeHandle(clock), Completion(clock)))
        node.frameTarget = FrameListener { notified++ }
        frames(2)
        assertEquals(2, notified)
    }

    @Test
    fun waitsFramesWhileTheScopeIsActive() {
        val job = AwaitableJob()
        val completion = Completion(clock)
        assertSame(suspended, SuspendBlockCoroutine(2, null).invoke(ScopeHandle(job), completion))
        frames(2)
        assertTrue(completion.results.isEmpty())
        job.complete(null)
        frames(1)
        assertEquals(listOf(unit), completion.results)

        // Once the job has completed, the wait ends at once with unit.
        assertSame(unit, SuspendBlockCoroutine(2, null).invoke(ScopeHandle(job), Completion()))
        // With an active job and a completion whose context holds no clock, invoke throws
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) { SuspendBlockCoroutine(2, null).invoke(ScopeHandle(AwaitableJob()), Completion()) }
    }
}
