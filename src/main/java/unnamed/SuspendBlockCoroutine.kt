/*
 * Bundles several suspend bodies into one two-argument lambda class, selected by caseIndex 0 to
 * 13, plus a fallback for any other value. invoke calls create, which copies receiver and the case
 * into a fresh instance, then runs invokeSuspend. For cases 3 and 5, create also copies the item
 * index kept in label; for case 9, it uses the scope argument as receiver. Most cases follow one
 * pattern: at label 0 they set label 1 and make a single suspending call, at label 1 they rethrow
 * a failed result, and any other label is an illegal state. Cases 3 and 5 never suspend, while
 * cases 6 and 9 loop on frames.
 */
package unnamed

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Suspend block whose body is selected by [caseIndex]; [receiver] holds the object the block works on
 * and [label] the resume point (for cases 3 and 5 it carries the item index instead).
 */
class SuspendBlockCoroutine : SuspendLambdaBase, (Any?, Any?) -> Any? {

    /**
     * Selects the body. Values outside 0 to 13 fall to the GuardedBlock case, and create turns
     * them into 14.
     */
    @JvmField
    val caseIndex: Int

    /**
     * The object the body acts on. Case 9 replaces it with the scope passed to create and writes
     * it again on every loop pass.
     */
    @JvmField
    var receiver: Any?

    @JvmField
    var label: Int = 0

    /**
     * Used for cases 3 and 5. The label argument is the target item index, which invokeSuspend
     * reads back rather than treating it as a resume point.
     */
    constructor(receiver: ScrollableStateBase, label: Int, continuation: Continuation2?, caseIndex: Int) : super(2, continuation) {
        this.caseIndex = caseIndex
        this.receiver = receiver
        this.label = label
    }

    /**
     * Fixes caseIndex at 9 and leaves receiver null; create fills receiver in afterwards.
     */
    constructor(arity: Int, continuation: Continuation2?) : super(arity, continuation) {
        this.caseIndex = 9
        this.receiver = null
    }

    /**
     * General constructor for the other cases; label starts at 0 as a normal resume point.
     */
    constructor(receiver: Any?, continuation: Continuation2?, caseIndex: Int) : super(2, continuation) {
        this.caseIndex = caseIndex
        this.receiver = receiver
    }

    /**
     * Results differ by case. Cases 3 and 5 discard the body's result and return Unit, case 6
     * always returns COROUTINE_SUSPENDED, and the other cases pass the body's result through.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (caseIndex) {
            3, 5 -> {
                val scope = p1 as ScrollingScope
                (create(p2 as Continuation2?, scope) as SuspendBlockCoroutine).invokeSuspend(Unit)
                Unit
            }

            6 -> {
                val scope = p1 as ScopeHandle
                (create(p2 as Continuation2?, scope) as SuspendBlockCoroutine).invokeSuspend(Unit)
                COROUTINE_SUSPENDED
            }

            else -> {
                val scope = p1 as ScopeHandle
                (create(p2 as Continuation2?, scope) as SuspendBlockCoroutine).invokeSuspend(Unit)
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        // Read once here and used by cases 6 and 9 to look up the frame clock.
        val context = this.context
        var outcome: Any? = Unit
        val suspended = COROUTINE_SUSPENDED
        return when (caseIndex) {
            0 -> {
                val state = receiver as ObservedState
                val label = this.label
                if (label != 0) {
                    if (label == 1) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Case 0 builds a flow from a producer over the state and maps it through a
                    // tagged transform. It then buffers the flow in an empty context, passing -2
                    // and the suspend overflow policy as given, and collects each element into a
                    // StateCollector for the state.
                    val source = FlowFactory.fromProducer(ProducerLambda(3, state))
                    val transform = TaggedSuspendLambda(state, null, 5)
                    val mapped = FlowTransform(transform, null)
                    val flow: FlowSource = BufferedFlow(mapped, source, EmptyContext.INSTANCE, -2, OverflowPolicy.SUSPEND)
                    val collector = StateCollector(state)
                    this.label = 1
                    // Only the suspension marker is checked; after a resume, the body only
                    // rethrows a failure.
                    if (flow.collect(collector, this) === suspended) {
                        outcome = suspended
                    }
                }
                outcome
            }

            1 -> {
                val label = this.label
                if (label != 0) {
                    if (label == 1) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Three fresh references are handed to the pointer callback along with the
                    // node.
                    val first = ValueRef()
                    val second = ValueRef()
                    val third = ValueRef()
                    val node = receiver as GestureNode
                    val processor = node.session.processor
                    val callback = PointerCallbackLambda(first, second, third, node, 2)
                    this.label = 1
                    // The return value of awaitEach is ignored and the body always reports itself
                    // suspended, so this case finishes only through a later resume at label 1.
                    EventProcessor.awaitEach(processor, callback, this)
                    outcome = suspended
                }
                outcome
            }

            2 -> {
                val label = this.label
                if (label != 0) {
                    if (label == 1) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val target = receiver as TargetNode
                    this.label = 1
                    // runOn gets null as its second argument; its result matters only as the
                    // suspension marker.
                    if (NodeActions.runOn(target, null, this) === suspended) {
                        outcome = suspended
                    }
                }
                outcome
            }

            3 -> {
                // Cases 3 and 5 have no suspension point, so they check the result once and run to
                // the end whatever the label is.
                ResultUtils.throwOnFailure(result)
                val state = receiver as ListScrollState
                // Here label is the target item index copied in by create; for example, 12 jumps
                // to item 12.
                val index = this.label
                val position = state.scrollPosition
                // The pending prefetch is cancelled only if the position actually changes. At
                // index 12 with offset 0, a request for 12 keeps it; at offset 40, the same
                // request cancels it.
                if (position.index.intValue() != index || position.scrollOffset.intValue() != 0) {
                    val prefetch = state.prefetchHandle
                    prefetch.cancel()
                    prefetch.pending = null
                }
                // The position is written even when unchanged, and the remembered key is cleared
                // after every update.
                position.update(index, 0)
                position.lastKnownKey = null
                val remeasurement = state.remeasurement
                // Remeasurement may be null; in that case only the stored position changes.
                if (remeasurement != null) {
                    remeasurement.forceRemeasure()
                }
                outcome
            }

            4 -> {
                val label = this.label
                if (label != 0) {
                    if (label == 1) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Case 4 animates the holder's float state to 0 using a spring spec, the true
                    // flag and a frame callback; only the suspension marker in the result is
                    // checked.
                    val animation = (receiver as OffsetHolder).animationState as FloatAnimationState
                    val targetValue: Float = 0.0F
                    val spec = AnimationSpecs.spring(0.0F, 400.0F, 0.5F, 1)
                    this.label = 1
                    if (SuspendHelpers.animateState(animation, targetValue, spec, true, FrameCallbackLambda(17), this) === suspended) {
                        outcome = suspended
                    }
                }
                outcome
            }

            5 -> {
                // The same jump as case 3, applied to grid scroll state.
                ResultUtils.throwOnFailure(result)
                val state = receiver as GridScrollState
                val index = this.label
                val position = state.scrollPosition
                if (position.index.intValue() != index || position.scrollOffset.intValue() != 0) {
                    val prefetch = state.prefetchHandle
                    prefetch.cancel()
                    prefetch.pending = null
                }
                position.update(index, 0)
                position.lastKnownKey = null
                val remeasurement = state.remeasurement
                if (remeasurement != null) {
                    remeasurement.forceRemeasure()
                }
                outcome
            }

            6 -> {
                val node = receiver as ScrollNode
                val label = this.label
                // Marks a resume after joining pending work, so the join is not repeated before
                // the next frame.
                var resumedFromJoin = false
                if (label != 0) {
                    if (label == 1) {
                        ResultUtils.throwOnFailure(result)
                        resumedFromJoin = true
                    } else if (label != 2) {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    } else {
                        ResultUtils.throwOnFailure(result)
                        val target = node.frameTarget
                        // If no target is set, only the pending work is checked.
                        if (target != null) {
                            target.onFrame()
                        }
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                }
                // On a first start, and right after a frame, any outstanding work is joined before
                // the frame loop begins.
                if (!resumedFromJoin) {
                    val pending = node.pendingWork
                    if (pending != null) {
                        this.label = 1
                        if (pending.join(this) === suspended) {
                            return suspended
                        }
                    }
                }
                // Runs until suspended: one frame per pass, notifying a target if one exists, then waits for pending work.
                while (true) {
                    // A frame is awaited on every pass, so the loop suspends even with no target or
                    // work. Label 2 routes the resume to the notify step.
                    val callback = FrameCallbackLambda(23)
                    this.label = 2
                    if (FrameClocks.frameClockOf(context).awaitFrame(FrameCallbackAdapter(callback, 1), this) === suspended) {
                        break
                    }
                    // Read after the frame: a target may have been set or cleared meanwhile.
                    val target = node.frameTarget
                    if (target != null) {
                        target.onFrame()
                    }
                    val pending = node.pendingWork
                    if (pending != null) {
                        this.label = 1
                        if (pending.join(this) === suspended) {
                            break
                        }
                    }
                }
                // Every exit from the loop is a suspension, so case 6 only ever returns the marker
                // and has no normal completion.
                suspended
            }

            7 -> {
                val label = this.label
                if (label != 0) {
                    if (label == 1) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Cases 7 and 8 differ only in where the animatable comes from; both animate
                    // it to 0 with null options and pass 14 as given.
                    val animatable = (receiver as AnimatedHolder).animatable
                    val targetValue: Float = 0.0F
                    this.label = 1
                    if (AnimatableValue.animateToDefault(animatable, targetValue, null, null, this, 14) === suspended) {
                        outcome = suspended
                    }
                }
                outcome
            }

            8 -> {
                val label = this.label
                if (label != 0) {
                    if (label == 1) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val animatable = receiver as AnimatableValue
                    val targetValue: Float = 0.0F
                    this.label = 1
                    if (AnimatableValue.animateToDefault(animatable, targetValue, null, null, this, 14) === suspended) {
                        outcome = suspended
                    }
                }
                outcome
            }

            9 -> {
                val label = this.label
                val scope: ScopeHandle
                if (label != 0) {
                    if (label != 1) {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // Receiver was set to the scope before suspending, so a resume reads back the
                    // same scope.
                    scope = receiver as ScopeHandle
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    scope = receiver as ScopeHandle
                }
                // Awaits one frame per pass while the scope is active; once the scope is inactive,
                // the body returns Unit.
                while (SuspendHelpers.isActive(scope.scopeContext())) {
                    val callback = FrameCallbackLambda(23)
                    // Stored so that a resume at label 1 can recover the scope.
                    receiver = scope
                    this.label = 1
                    if (FrameClocks.frameClockOf(context).awaitFrame(callback, this) === suspended) {
                        outcome = suspended
                        break
                    }
                }
                outcome
            }

            10 -> {
                val label = this.label
                var value: Any?
                if (label != 0) {
                    if (label == 1) {
                        ResultUtils.throwOnFailure(result)
                        // The resumed result becomes the body's value, unlike most cases, which
                        // end with Unit.
                        value = result
                    } else {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        value = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val job = (receiver as ChannelOwner).job as AwaitableJob
                    this.label = 1
                    // Starts a scoped block tagged 15 over the owner's job and returns its result,
                    // the suspension marker included, directly to the caller.
                    value = CoroutineSupport.runInScope(TaggedSuspendLambda(job, null, 15), this)
                }
                value
            }

            11 -> {
                val node = receiver as PointerInputNode
                val label = this.label
                if (label != 0) {
                    // Labels 1 and 2 are both accepted on resume, although only 2 is set below.
                    if (label != 1 && label != 2) {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    } else {
                        ResultUtils.throwOnFailure(result)
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val handler: PointerInputEventHandler = node.handler
                    this.label = 2
                    // The node's pointer input handler receives the node and this continuation;
                    // its value is kept only when it is the marker.
                    if (handler.invoke(node, this) === suspended) {
                        outcome = suspended
                    }
                }
                outcome
            }

            12 -> {
                val label = this.label
                if (label != 0) {
                    if (label == 1) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val host = receiver as ScopedTaskHost
                    this.label = 1
                    // Unlike case 10, the scoped block's value is discarded and only the
                    // suspension marker is passed up.
                    val value = CoroutineSupport.runInScope(TaggedSuspendLambda(host, null, 0), this)
                    if (value === suspended) {
                        outcome = suspended
                    }
                }
                outcome
            }

            13 -> {
                val label = this.label
                if (label != 0) {
                    if (label == 1) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Receiver is a one-argument function that is called with this continuation.
                    val block = receiver as (Any?) -> Any?
                    this.label = 1
                    if (block.invoke(this) === suspended) {
                        outcome = suspended
                    }
                }
                outcome
            }

            else -> {
                val label = this.label
                if (label != 0) {
                    if (label == 1) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Fallback for any other caseIndex, including the 14 that InputGuardCoroutine
                    // passes when it wraps its guarded block.
                    val block = receiver as GuardedBlock
                    this.label = 1
                    if (block.invoke(this) === suspended) {
                        outcome = suspended
                    }
                }
                outcome
            }
        }
    }

    /**
     * Returns a fresh instance, so each start has its own label; unknown cases are turned into 14.
     */
    override fun create(completion: Continuation2?, value: Any?): Continuation2 = when (caseIndex) {
        0 -> SuspendBlockCoroutine(receiver as ObservedState, completion, 0)
        1 -> SuspendBlockCoroutine(receiver as GestureNode, completion, 1)
        2 -> SuspendBlockCoroutine(receiver as TargetNode, completion, 2)
        // label is copied because for these cases it carries the item index.
        3 -> SuspendBlockCoroutine(receiver as ListScrollState, label, completion, 3)
        4 -> SuspendBlockCoroutine(receiver as OffsetHolder, completion, 4)
        5 -> SuspendBlockCoroutine(receiver as GridScrollState, label, completion, 5)
        6 -> SuspendBlockCoroutine(receiver as ScrollNode, completion, 6)
        7 -> SuspendBlockCoroutine(receiver as AnimatedHolder, completion, 7)
        8 -> SuspendBlockCoroutine(receiver as AnimatableValue, completion, 8)
        9 -> {
            val coroutine = SuspendBlockCoroutine(2, completion)
            // Case 9 is the only one that takes its receiver from the value argument, which is the
            // scope passed to invoke.
            coroutine.receiver = value
            coroutine
        }

        10 -> SuspendBlockCoroutine(receiver as ChannelOwner, completion, 10)
        11 -> SuspendBlockCoroutine(receiver as PointerInputNode, completion, 11)
        12 -> SuspendBlockCoroutine(receiver as ScopedTaskHost, completion, 12)
        13 -> SuspendBlockCoroutine(receiver as (Any?) -> Any?, completion, 13)
        else -> SuspendBlockCoroutine(receiver as GuardedBlock, completion, 14)
    }

}
