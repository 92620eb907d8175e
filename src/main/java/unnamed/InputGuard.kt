/*
 * Coordinates suspending work in three ways. InputGuardHandle gives a shared guard to callers by
 * priority and queues those that rank below the holder until release. TimeoutScope and
 * runWithTimeout race a block against a daemon timer, so whichever ends first resumes the caller.
 * runTogether resumes its caller only after both blocks end.
 */
package unnamed

import java.util.Timer
import java.util.concurrent.TimeoutException
import kotlin.concurrent.schedule
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/** The caller's controller; [execute] runs it. */
fun interface ControllerHandle {
    fun execute(continuation: Continuation2): Any?
}

/** Lowest to highest. */
enum class InputPriority { Default, UserInput, PreventUserInput }

/** A guard held at one priority; a dispatch at a lower one waits until it is released. */
class InputGuardHandle {
    private var holder: InputPriority? = null
    private val waiting = ArrayList<Pair<InputPriority, Continuation2>>()

    /** Takes the guard when it is free or held at a priority not above [priority] (Unit); else waits. */
    @Synchronized
    fun dispatch(priority: InputPriority, continuation: Continuation2): Any? {
        val held = holder
        // Only a strictly lower priority waits: with the guard held at UserInput, Default waits,
        // while UserInput or PreventUserInput takes it at once. Taking never lowers the held
        // priority.
        if (held != null && held > priority) {
            waiting.add(priority to continuation)
            return COROUTINE_SUSPENDED
        }
        holder = priority
        return Unit
    }

    /** Frees the guard; the waiters try again in the order they came. */
    @Synchronized
    fun release() {
        holder = null
        val waiters = ArrayList(waiting)
        waiting.clear()
        for ((priority, continuation) in waiters) {
            // Waiters are retried in arrival order against the new holder: Default then UserInput
            // both get in, but UserInput then Default leaves Default waiting again.
            if (dispatch(priority, continuation) !== COROUTINE_SUSPENDED) {
                continuation.resumeWith(Unit)
            }
        }
    }
}

/** The scope and continuation of a block run under a timeout; what comes after the first end is dropped. */
class TimeoutScope(@JvmField val timeMillis: Long, @JvmField val completion: Continuation2) :
    ScopeHandle(completion.context), Continuation2 {
    /**
     * Set by the first of resumeWith or timeOut; end() reads and sets it under the lock, so
     * exactly one of them resumes completion.
     */
    private var ended = false

    override val context: CoroutineContextNode
        get() = coroutineContext

    override fun resumeWith(result: Any?) {
        if (end()) completion.resumeWith(result)
    }

    internal fun timeOut() {
        if (end()) completion.resumeWith(ResultUtils.Failure(TimeoutException("Timed out waiting for $timeMillis ms")))
    }

    @Synchronized
    private fun end(): Boolean {
        val first = !ended
        ended = true
        return first
    }
}

object TimeoutSupport {
    /**
     * Made when the first timeout is scheduled; as a daemon, its thread does not keep the JVM
     * running.
     */
    private val timer by lazy { Timer("timeout", true) }

    /** Runs [block] in [scope]; when it suspends and has not ended within the scope's time, the scope fails with a timeout. */
    @JvmStatic
    fun runWithTimeout(scope: TimeoutScope, block: (Any?, Any?) -> Any?): Any? {
        // The scope is passed as both scope and continuation, so the block's later end goes
        // through TimeoutScope.resumeWith.
        val result = block.invoke(scope, scope)
        if (result === COROUTINE_SUSPENDED) {
            // Only a suspended block starts a timer; a timer that fires after the block ended
            // finds end() false and does nothing.
            timer.schedule(scope.timeMillis) { scope.timeOut() }
        }
        return result
    }
}

class ValueHolder {
    @JvmField
    var value: Any? = null

    fun assign(value: Any?) {
        this.value = value
    }
}

/** Gives the held value. */
class HolderLambda(@JvmField val holder: ValueHolder, @JvmField val tag: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = holder.value
}

/** Runs [block] with the holder, its value and the continuation it is called with. */
class TaggedBlock(
    @JvmField val block: (Any?, Any?, Any?) -> Any?, @JvmField val holder: ValueHolder, @JvmField val completion: Continuation2?, @JvmField val tag: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = block.invoke(holder, holder.value, p1)
}

object Coordination {
    /** Runs both blocks; Unit once both have ended, suspending while either has not. A failure of either is handed on. */
    @JvmStatic
    fun runTogether(first: (Any?) -> Any?, second: (Any?) -> Any?, continuation: Continuation2): Any? {
        val both = BothEnded(continuation)
        var last = false
        for (block in arrayOf(first, second)) {
            val result = try {
                // Both blocks share one BothEnded; a throw counts as a block that ended with a
                // Failure.
                block.invoke(both)
            } catch (e: Throwable) {
                ResultUtils.Failure(e)
            }
            if (result !== COROUTINE_SUSPENDED) {
                // Only the second arrival can return true, so last is true only when both blocks
                // ended here without suspending.
                last = both.arrive(result)
            }
        }
        if (!last) return COROUTINE_SUSPENDED
        // Both blocks ended here: the first Failure, if any, is thrown instead of returning Unit.
        ResultUtils.throwOnFailure(both.failure)
        return Unit
    }

    /** Counts the blocks of [runTogether] as they end; resumes [completion] when the last one ends later. */
    private class BothEnded(val completion: Continuation2) : Continuation2 {
        private var remaining = 2
        var failure: ResultUtils.Failure? = null

        override val context: CoroutineContextNode
            get() = completion.context

        override fun resumeWith(result: Any?) {
            if (arrive(result)) completion.resumeWith(failure ?: Unit)
        }

        /** True when this was the last block. */
        @Synchronized
        fun arrive(result: Any?): Boolean {
            // Later failures are dropped; counting under the lock keeps a late resume and the
            // direct path from both reaching zero.
            if (result is ResultUtils.Failure && failure == null) failure = result
            return --remaining == 0
        }
    }
}
