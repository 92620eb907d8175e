/*
 * Moves value toward zero frame by frame through a hand-written state machine in animateToZero,
 * whose progress is kept in an AnimateToZeroFrame. isRunning rejects overlapping calls. It is
 * reset together with lastFrameTime and velocityVector whenever a run completes or fails. Each
 * loop frame is processed by a ZeroStepCallback built with the current motion scale, and value is
 * reread afterwards to decide whether more frames are needed. The listener is called after every
 * frame that is awaited.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.math.abs

class ZeroAnimator(
    spec: VectorSpec
) {
    /**
     * Set when a run starts and cleared on every exit, so a second call during a run throws.
     */
    @JvmField
    var isRunning = false

    @JvmField
    var value = 0f

    @JvmField
    val vectorizedSpec: VectorizedSpec = spec.vectorize(CoroutineSupport.defaultConverter)

    /**
     * Long.MIN_VALUE is the value both exit paths restore.
     */
    @JvmField
    var lastFrameTime = Long.MIN_VALUE

    @JvmField
    var velocityVector: FloatVector = zeroVelocity

    /**
     * Steps [value] towards zero one frame at a time, calling [effect] after each frame, and resets the
     * animation state when it finishes or fails.
     */
    fun animateToZero(
        transform: Transform,
        effect: FrameListener,
        continuation: Continuation2
    ): Any? {
        val frame: AnimateToZeroFrame
        // A frame whose label has the sign bit set is a resume of this call, and clearing the bit
        // recovers the real label; for example, Int.MIN_VALUE + 1 gives 1. Any other continuation
        // gets a new frame wrapped around it.
        if (continuation is AnimateToZeroFrame && (continuation.label and Int.MIN_VALUE) != 0) {
            frame = continuation
            frame.label = frame.label - Int.MIN_VALUE
        } else {
            frame = AnimateToZeroFrame(this, continuation)
        }
        val result = frame.result
        val label = frame.label
        val suspended = COROUTINE_SUSPENDED
        var scale = 0.0F
        val listener: FrameListener
        lateinit var block: (Any?) -> Any?
        when (label) {
            0 -> {
                ResultUtils.throwOnFailure(result)
                if (isRunning) {
                    CoroutineErrors.throwIllegalState("animateToZero called while previous animation is running")
                }
                val motionScale = frame.context.get(ContextKeys.motionScaleKey) as MotionScale?
                scale = if (motionScale != null) motionScale.scaleFactor() else 1.0F
                isRunning = true
                block = transform
                listener = effect
            }

            // Label 1 resumes after a loop frame, restoring scale, listener and transform from the
            // frame.
            1 -> {
                scale = frame.savedScale
                listener = frame.savedListener as FrameListener
                block = frame.savedTarget as (Any?) -> Any?
            }

            // Label 2 resumes after the final frame and needs only the listener, which is stored
            // in savedTarget.
            2 -> {
                listener = frame.savedTarget as FrameListener
            }

            else -> {
                CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        try {
            if (label == 2) {
                ResultUtils.throwOnFailure(result)
                listener.onFrame()
            } else {
                var runLoop = true
                if (label == 1) {
                    ResultUtils.throwOnFailure(result)
                    listener.onFrame()
                    // With scale 0, one frame was the whole loop, so the loop is not entered again
                    // on resume.
                    runLoop = scale != 0.0F
                }
                if (runLoop) {
                    while (true) {
                        // 0.01 is the stopping threshold: a value of -0.005 ends the loop, while
                        // 0.02 does not.
                        if (abs(value) < 0.01F) {
                            break
                        }
                        val step = ZeroStepCallback(this, scale, block)
                        // State is saved into the frame before suspending, because locals are lost
                        // when the call returns the marker.
                        frame.savedTarget = block
                        frame.savedListener = listener
                        frame.savedScale = scale
                        frame.label = 1
                        if (FrameClocks.frameClockOf(frame.context).awaitFrame(step, frame) === suspended) {
                            return suspended
                        }
                        listener.onFrame()
                        // With scale 0, each call takes only one loop step.
                        if (scale == 0.0F) {
                            break
                        }
                    }
                }
                // One more frame settles any remainder below the threshold.
                if (abs(value) != 0.0F) {
                    val lastStep = TaggedFrameCallback(9, this, block)
                    // For label 2, savedTarget holds the listener and savedListener is cleared.
                    frame.savedTarget = listener
                    frame.savedListener = null
                    frame.label = 2
                    if (FrameClocks.frameClockOf(frame.context).awaitFrame(lastStep, frame) === suspended) {
                        return suspended
                    }
                    listener.onFrame()
                }
            }
        } catch (e: Throwable) {
            // A failure resets the same fields as normal completion before rethrowing, so a later
            // call can start.
            lastFrameTime = Long.MIN_VALUE
            velocityVector = zeroVelocity
            isRunning = false
            throw e
        }
        lastFrameTime = Long.MIN_VALUE
        velocityVector = zeroVelocity
        isRunning = false
        return Unit
    }

    companion object {
        @JvmField
        val zeroVelocity = FloatVector(0.0F)
    }
}
