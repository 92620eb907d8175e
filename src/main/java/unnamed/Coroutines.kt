/*
 * A small continuation-passing coroutine model. A suspendable call either returns its result or
 * returns COROUTINE_SUSPENDED and later resumes a Continuation2, and failures travel as
 * ResultUtils.Failure values. SuspendLambdaBase runs a body and forwards each finished outcome to
 * its completion. AwaitableJob finishes once and resumes everyone who joined it, and runInScope
 * adds a fresh job to the caller's context before running a block.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/** Where a suspended body goes on: [resumeWith] takes its result, or a [ResultUtils.Failure]. */
interface Continuation2 {
    val context: CoroutineContextNode

    fun resumeWith(result: Any?)
}

/** A block the caller hands to the input guard; it is called with its continuation. */
typealias GuardedBlock = (Any?) -> Any?

object ResultUtils {
    /** A result that carries the exception a body failed with. */
    class Failure(@JvmField val exception: Throwable) {
        override fun toString() = "Failure($exception)"
    }

    @JvmStatic
    fun throwOnFailure(result: Any?) {
        if (result is Failure) throw result.exception
    }
}

object CoroutineErrors {
    @JvmStatic
    fun throwIllegalState(message: String) {
        throw IllegalStateException(message)
    }
}

/** A suspend body that runs on [completion]'s context and hands its outcome to it. */
abstract class SuspendLambdaBase(@JvmField val arity: Int, @JvmField val completion: Continuation2?) : Continuation2 {
    /**
     * Without a completion the body runs on the empty context, where lookups such as the frame
     * clock find nothing.
     */
    override val context: CoroutineContextNode
        get() = completion?.context ?: EmptyContext.INSTANCE

    abstract fun invokeSuspend(result: Any?): Any?

    open fun create(completion: Continuation2?, value: Any?): Continuation2 =
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")

    override fun resumeWith(result: Any?) {
        val outcome = try {
            invokeSuspend(result)
        } catch (e: Throwable) {
            ResultUtils.Failure(e)
        }
        // A suspended body resumes this object later, so only a finished value or Failure goes on;
        // with no completion the outcome is dropped.
        if (outcome !== COROUTINE_SUSPENDED) {
            completion?.resumeWith(outcome)
        }
    }
}

open class ScopeHandle(@JvmField val coroutineContext: CoroutineContextNode) {
    fun scopeContext(): CoroutineContextNode = coroutineContext
}

/** A job in a context: active until it completes or is cancelled; [join] waits for its value. */
class AwaitableJob : ContextElement(ContextKeys.jobKey) {
    var isActive = true
        private set
    private var result: Any? = null
    private val waiters = ArrayList<Continuation2>()

    fun complete(value: Any?) = finish(value)

    fun cancel() = finish(ResultUtils.Failure(CancellationException("Job was cancelled")))

    fun join(continuation: Continuation2): Any? {
        synchronized(this) {
            // The check and the add happen under one lock, so finish cannot run in between and
            // leave this waiter never resumed.
            if (isActive) {
                waiters.add(continuation)
                return COROUTINE_SUSPENDED
            }
        }
        // Already finished: a job that ended with a Failure, such as a cancelled one, throws its
        // exception, otherwise the value comes back at once.
        ResultUtils.throwOnFailure(result)
        return result
    }

    private fun finish(result: Any?) {
        val resumed: List<Continuation2>
        synchronized(this) {
            // Only the first complete or cancel counts; later calls change nothing.
            if (!isActive) return
            isActive = false
            this.result = result
            // Waiters are copied so they can be resumed after the lock is released, not while it
            // is held.
            resumed = ArrayList(waiters)
            waiters.clear()
        }
        resumed.forEach { it.resumeWith(result) }
    }
}

object CoroutineSupport {
    /** Runs [block] with a new scope, on the caller's context under a new job, and the caller's continuation. */
    @JvmStatic
    fun runInScope(block: (Any?, Any?) -> Any?, continuation: Continuation2): Any? =
        block.invoke(ScopeHandle(continuation.context.plus(AwaitableJob())), continuation)

    @JvmField
    val defaultConverter = VectorConverter({ FloatVector(it) }, { it.value })
}
