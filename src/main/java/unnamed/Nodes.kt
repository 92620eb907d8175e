/*
 * Holds scroll and gesture state and a small cold-flow pipeline. Scroll states share a position
 * made of mutable IntStates, a prefetch job handle and a remeasure hook. A flow is one collect
 * callback: FlowFactory makes one from a producer, FlowTransform and BufferedFlow map values on
 * the way, and StateCollector writes them into an ObservedState. EventProcessor feeds a gesture's
 * pointer events to one callback and keeps its caller suspended until close.
 */
package unnamed

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/** An int that can change: a scroll index or offset, a range's end. Kotlin reads it as intValue(), Java as getIntValue(). */
class IntState(var intValue: Int) {
    fun intValue() = intValue
}

class ScrollPosition {
    @JvmField
    val index = IntState(0)

    @JvmField
    val scrollOffset = IntState(0)

    /** The key of the item at [index] when it was last seen; null when not known. */
    @JvmField
    var lastKnownKey: Any? = null

    fun update(index: Int, offset: Int) {
        // Index is written before offset; lastKnownKey is left as it is.
        this.index.intValue = index
        scrollOffset.intValue = offset
    }
}

class PrefetchHandle {
    @JvmField
    var pending: AwaitableJob? = null

    fun cancel() {
        // Without a pending job this does nothing; pending is not cleared, and AwaitableJob
        // ignores a cancel after it has finished.
        pending?.cancel()
    }
}

/** The layout's hook that measures again. */
fun interface Remeasurement {
    fun forceRemeasure()
}

open class ScrollableStateBase {
    @JvmField
    val scrollPosition = ScrollPosition()

    @JvmField
    val prefetchHandle = PrefetchHandle()

    @JvmField
    var remeasurement: Remeasurement? = null
}

class ListScrollState : ScrollableStateBase()

class GridScrollState : ScrollableStateBase()

/** The scope a scroll runs in. */
class ScrollingScope

/** Follows [source]: [value] becomes what [mapping] makes of it once the state is collected. */
class ObservedState(@JvmField val source: () -> Any?, @JvmField val mapping: (Any?) -> Any?) {
    @JvmField
    var value: Any? = null
}

/** Reads what [state] observes. */
class ProducerLambda(@JvmField val tag: Int, @JvmField val state: ObservedState) {
    /**
     * Returns the source's raw value; mapping is not applied here.
     */
    fun invoke(): Any? = state.source()
}

/** A cold flow: [collect] hands each value to the collector's invoke(value, continuation) and ends with it. */
fun interface FlowSource {
    fun collect(collector: (Any?, Any?) -> Any?, continuation: Continuation2): Any?
}

/**
 * fromProducer's flow reads the producer afresh on each collect and emits that one value,
 * returning the collector's result.
 */
object FlowFactory {
    /** A flow of the producer's value. */
    @JvmStatic
    fun fromProducer(producer: ProducerLambda) = FlowSource { collector, continuation -> collector.invoke(producer.invoke(), continuation) }
}

enum class OverflowPolicy { SUSPEND }

/**
 * Suspend blocks told apart by [tag]: 5 maps a value (p1) the way the ObservedState [receiver] does;
 * 15 awaits the AwaitableJob [receiver] and gives its value; 0 runs the ScopedTaskHost [receiver]'s task
 * in the scope p1.
 */
class TaggedSuspendLambda(@JvmField val receiver: Any?, @JvmField val completion: Continuation2?, @JvmField val tag: Int) : (Any?, Any?) -> Any? {
    /**
     * Any tag but 5 and 15, 0 included, casts receiver to ScopedTaskHost, so a different receiver
     * throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (tag) {
        // Applies mapping to p1 and returns at once, never suspending.
        5 -> (receiver as ObservedState).mapping(p1)
        // Returns COROUTINE_SUSPENDED while the job is active and its value once completed; a
        // cancelled job throws CancellationException.
        15 -> (receiver as AwaitableJob).join(p2 as Continuation2)
        else -> (receiver as ScopedTaskHost).task.invoke(p1, p2)
    }
}

/** Emits what [transform] makes of each value to the collector: invoke(collector, value, continuation). */
class FlowTransform(@JvmField val transform: (Any?, Any?) -> Any?, @JvmField val completion: Continuation2?) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val collector = p1 as (Any?, Any?) -> Any?
        val continuation = p3 as Continuation2
        // If transform suspends, this continuation finishes the step: a Failure goes straight on,
        // otherwise the value is emitted, and an emit result that does not suspend resumes the
        // caller.
        val mapped = transform.invoke(p2, object : Continuation2 {
            override val context get() = continuation.context

            override fun resumeWith(result: Any?) {
                val outcome = if (result is ResultUtils.Failure) result else collector.invoke(result, continuation)
                if (outcome !== COROUTINE_SUSPENDED) continuation.resumeWith(outcome)
            }
        })
        // A value mapped without suspending is emitted at once, and the collector's own result is
        // returned.
        return if (mapped === COROUTINE_SUSPENDED) mapped else collector.invoke(mapped, continuation)
    }
}

/**
 * Runs [transform] on each value of [upstream]. Values are handed on as they come, so the buffer of
 * [capacity] with [overflow] never fills, and [context] adds nothing to the collector's.
 */
class BufferedFlow(
    @JvmField val transform: (Any?, Any?, Any?) -> Any?,
    @JvmField val upstream: FlowSource,
    @JvmField val context: CoroutineContextNode,
    @JvmField val capacity: Int,
    @JvmField val overflow: OverflowPolicy
) : FlowSource {
    /**
     * transform is called as invoke(collector, value, continuation), the argument order
     * FlowTransform reads.
     */
    override fun collect(collector: (Any?, Any?) -> Any?, continuation: Continuation2): Any? =
        upstream.collect({ value, next -> transform.invoke(collector, value, next) }, continuation)
}

/** Stores each value into [state]. */
class StateCollector(@JvmField val state: ObservedState) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        state.value = p1
        // Always returns Unit, so emitting into this collector never suspends.
        return Unit
    }
}

class GestureNode {
    @JvmField
    val session = GestureSession()
}

class GestureSession {
    @JvmField
    val processor = EventProcessor()
}

/** Where a gesture's pointer events arrive, through [send], until [close] ends it. */
class EventProcessor {
    @JvmField
    var callback: ((Any?) -> Any?)? = null
    private var waiter: Continuation2? = null

    fun send(event: Any?) {
        // Events sent while no callback is set, before awaitEach or after close, are dropped.
        callback?.invoke(event)
    }

    fun close() {
        // The callback is cleared before the waiter resumes, so events sent from the resumed code
        // go nowhere; a second close finds no waiter and does nothing.
        callback = null
        val continuation = waiter
        waiter = null
        continuation?.resumeWith(Unit)
    }

    companion object {
        /** Calls [callback] with each event the processor gets and suspends until it is closed. */
        @JvmStatic
        fun awaitEach(processor: EventProcessor, callback: (Any?) -> Any?, continuation: Continuation2): Any? {
            // Replaces any earlier callback and waiter; close resumes only the latest.
            processor.callback = callback
            processor.waiter = continuation
            return COROUTINE_SUSPENDED
        }
    }
}

class ValueRef {
    @JvmField
    var value: Any? = null
}

/** Per pointer event: the gesture's first event goes to [first], the one before the latest to [second], the latest to [third]. */
class PointerCallbackLambda(
    @JvmField val first: ValueRef, @JvmField val second: ValueRef, @JvmField val third: ValueRef, @JvmField val node: GestureNode, @JvmField val tag: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // For events a, b and c: first stays a, second ends at b and third at c; after just one
        // event, second is still null.
        if (first.value == null) first.value = p1
        second.value = third.value
        third.value = p1
        return Unit
    }
}

/** A node whose [action] runs as invoke(argument, continuation). */
class TargetNode(@JvmField val action: (Any?, Any?) -> Any?)

object NodeActions {
    /**
     * runOn returns the action's own result, so it suspends exactly when the action does.
     */
    @JvmStatic
    fun runOn(target: TargetNode, argument: Any?, continuation: Continuation2): Any? = target.action.invoke(argument, continuation)
}

class ChannelOwner(@JvmField val job: AwaitableJob)

class PointerInputNode(@JvmField val handler: PointerInputEventHandler)

/** Its [task] runs as invoke(scope, continuation). */
class ScopedTaskHost(@JvmField val task: (Any?, Any?) -> Any?)
