/*
 * Runs spring animations one display frame at a time. A FrameClock in the context queues
 * callbacks, and sendFrame calls each one with the frame time and resumes its continuation with
 * the return value or a Failure. VectorizedSpec solves the damped spring in closed form, so any
 * moment follows from the start values and the elapsed time. StateAnimation waits on the clock
 * frame after frame until it settles, while ZeroStepCallback restarts the spring each frame to
 * move a value toward zero and reports each step's change.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt

/** Told once a frame has been handled. */
fun interface FrameListener {
    fun onFrame()
}

typealias Transform = (Any?) -> Any?

object FrameClocks {
    // Throws IllegalStateException when nothing is stored under frameClockKey, so every frame wait
    // needs a FrameClock in its context.
    @JvmStatic
    fun frameClockOf(context: CoroutineContextNode): FrameClock =
        context.get(ContextKeys.frameClockKey) as FrameClock? ?: throw IllegalStateException("A FrameClock is not available in this context")
}

/** A context's frame clock: bodies wait on it for the next frame, which the display's vsync sends. */
class FrameClock : ContextElement(ContextKeys.frameClockKey) {
    private var waiting = ArrayList<Pair<(Any?) -> Any?, Continuation2>>()

    fun awaitFrame(callback: (Any?) -> Any?, continuation: Continuation2): Any? {
        // Always suspends; the continuation is resumed only by a later sendFrame.
        waiting.add(callback to continuation)
        return COROUTINE_SUSPENDED
    }

    fun sendFrame(frameTimeNanos: Long) {
        val frame = waiting
        // What waits again from inside this frame waits for the next one.
        waiting = ArrayList()
        for ((callback, continuation) in frame) {
            continuation.resumeWith(
                try {
                    // The callback's return, or the Failure it threw, becomes the continuation's
                    // result, so a throwing callback does not stop the rest of the frame.
                    callback.invoke(frameTimeNanos)
                } catch (e: Throwable) {
                    ResultUtils.Failure(e)
                }
            )
        }
    }
}

/** A frame callback that does nothing; [tag] tells its call sites apart. */
class FrameCallbackLambda(@JvmField val tag: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = Unit
}

/** Hands the frame time on to [callback] in milliseconds. */
class FrameCallbackAdapter(@JvmField val callback: (Any?) -> Any?, @JvmField val tag: Int) : (Any?) -> Any? {
    /**
     * Integer division truncates: 16_666_667 ns becomes 16 ms.
     */
    override fun invoke(p1: Any?): Any? = callback.invoke(p1 as Long / 1_000_000L)
}

class ScrollNode {
    @JvmField
    var frameTarget: FrameListener? = null

    @JvmField
    var pendingWork: AwaitableJob? = null
}

class FloatVector(@JvmField val value: Float) {
    override fun toString() = "FloatVector($value)"
}

/** Turns a value into its vector and back. */
class VectorConverter(@JvmField val toVector: (Float) -> FloatVector, @JvmField val fromVector: (FloatVector) -> Float)

/** A spring: [dampingRatio] 1 settles without bouncing, below 1 it bounces; within [visibilityThreshold] counts as there. */
class VectorSpec(@JvmField val dampingRatio: Float, @JvmField val stiffness: Float, @JvmField val visibilityThreshold: Float) {
    fun vectorize(converter: VectorConverter) = VectorizedSpec(this, converter)
}

/** The spring's value and velocity [playTimeNanos] after it left [initial] toward [target] at [initialVelocity]. */
class VectorizedSpec(@JvmField val spec: VectorSpec, @JvmField val converter: VectorConverter) {
    /**
     * The spring is solved around target: motion takes initial minus target, and target is added
     * back, so initial 10 toward target 4 starts at displacement 6.
     */
    fun valueAt(playTimeNanos: Long, initial: FloatVector, target: FloatVector, initialVelocity: FloatVector) =
        FloatVector(target.value + motion(playTimeNanos, initial.value - target.value, initialVelocity.value)[0])

    fun velocityAt(playTimeNanos: Long, initial: FloatVector, target: FloatVector, initialVelocity: FloatVector) =
        FloatVector(motion(playTimeNanos, initial.value - target.value, initialVelocity.value)[1])

    /** Displacement from the target and velocity of a unit mass on the spring. */
    private fun motion(playTimeNanos: Long, displacement: Float, velocity: Float): FloatArray {
        val t = playTimeNanos / 1e9
        val x0 = displacement.toDouble()
        val v0 = velocity.toDouble()
        // w is the undamped angular frequency for unit mass, sqrt(stiffness); stiffness 100 gives
        // w = 10.
        val w = sqrt(spec.stiffness.toDouble())
        val z = spec.dampingRatio.toDouble()
        val x: Double
        val v: Double
        // Below 1 the motion oscillates with a decaying envelope, exactly 1 returns fastest
        // without overshoot, and above 1 it is a sum of two decaying exponentials.
        if (z < 1.0) {
            val a = z * w
            val wd = w * sqrt(1 - z * z)
            // b fits the start velocity: at t = 0 the motion gives x = x0 and v = b * wd - a * x0,
            // which equals v0.
            val b = (v0 + a * x0) / wd
            val e = exp(-a * t)
            x = e * (x0 * cos(wd * t) + b * sin(wd * t))
            v = e * ((b * wd - a * x0) * cos(wd * t) - (x0 * wd + a * b) * sin(wd * t))
        } else if (z == 1.0) {
            val b = v0 + w * x0
            val e = exp(-w * t)
            // Example: w = 10, x0 = 1, v0 = 0 gives b = 10; at t = 0.1, e is about 0.368, so x is
            // about 0.736 and v about -3.68.
            x = e * (x0 + b * t)
            v = e * (b - w * (x0 + b * t))
        } else {
            // r1 and r2 are the negative real roots of r^2 + 2zwr + w^2 = 0; c1 and c2 match x0
            // and v0 at t = 0.
            val r1 = -z * w + w * sqrt(z * z - 1)
            val r2 = -z * w - w * sqrt(z * z - 1)
            val c1 = (v0 - r2 * x0) / (r1 - r2)
            val c2 = x0 - c1
            x = c1 * exp(r1 * t) + c2 * exp(r2 * t)
            v = c1 * r1 * exp(r1 * t) + c2 * r2 * exp(r2 * t)
        }
        return floatArrayOf(x.toFloat(), v.toFloat())
    }
}

/**
 * In spring, only bit 1 of the mask is read: dampingRatio 0.5 with mask 1 becomes 1, and with mask
 * 0 it stays 0.5; stiffness and threshold are always kept as given.
 */
object AnimationSpecs {
    /** Bit 1 of [defaultsMask] leaves [dampingRatio] at its default, 1. */
    @JvmStatic
    fun spring(dampingRatio: Float, stiffness: Float, visibilityThreshold: Float, defaultsMask: Int) =
        VectorSpec(if (defaultsMask and 1 != 0) 1.0F else dampingRatio, stiffness, visibilityThreshold)
}

/** How much slower than real time animations run; 0 makes them jump to their end. */
class MotionScale(private val factor: Float) : ContextElement(ContextKeys.motionScaleKey) {
    fun scaleFactor() = factor
}

/** One frame of [ZeroAnimator.animateToZero]: moves its value toward 0 and calls [block] with the change. */
class ZeroStepCallback(@JvmField val animator: ZeroAnimator, @JvmField val scale: Float, @JvmField val block: (Any?) -> Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val frameTime = p1 as Long
        val zero = ZeroAnimator.zeroVelocity
        if (animator.lastFrameTime == Long.MIN_VALUE) {
            animator.lastFrameTime = frameTime
        }
        val newValue: Float
        // A zero scale jumps straight to 0 with the velocity reset, so the whole remaining value
        // is the change and no division by zero happens.
        if (scale == 0.0F) {
            newValue = 0.0F
            animator.velocityVector = zero
        } else {
            // Each frame restarts the spring from the current value and velocity over the time
            // since the last frame, stretched by scale. 16_000_000 ns at scale 2 plays 8_000_000
            // ns, and the first frame plays 0.
            val playTime = ((frameTime - animator.lastFrameTime) / scale).roundToLong()
            val current = FloatVector(animator.value)
            newValue = animator.vectorizedSpec.valueAt(playTime, current, zero, animator.velocityVector).value
            animator.velocityVector = animator.vectorizedSpec.velocityAt(playTime, current, zero, animator.velocityVector)
        }
        animator.lastFrameTime = frameTime
        // The change is old minus new, so 10 to 6 gives 4; the changes add up to the distance
        // covered.
        val change = animator.value - newValue
        animator.value = newValue
        block.invoke(change)
        return Unit
    }
}

/** The last frame of [ZeroAnimator.animateToZero]: what is left goes to [block]. */
class TaggedFrameCallback(@JvmField val tag: Int, @JvmField val animator: ZeroAnimator, @JvmField val block: (Any?) -> Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // The remainder is handed over before the value is zeroed: from 10 with changes 4 and 3,
        // the block gets 3 last and 10 in all.
        block.invoke(animator.value)
        animator.value = 0.0F
        return Unit
    }
}

/** What [ZeroAnimator.animateToZero] keeps while it waits for a frame; resuming re-enters it. */
class AnimateToZeroFrame(@JvmField val animator: ZeroAnimator, completion: Continuation2) : SuspendLambdaBase(0, completion) {
    @JvmField
    var label = 0

    @JvmField
    var result: Any? = null

    @JvmField
    var savedScale = 0.0F

    @JvmField
    var savedListener: Any? = null

    @JvmField
    var savedTarget: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // The resumed result is kept and label's top bit is set before re-entering; a savedTarget
        // that is not a function falls back to a FrameCallbackLambda, which does nothing.
        label = label or Int.MIN_VALUE
        // At label 2 savedTarget holds the listener and the block is not read.
        return animator.animateToZero((savedTarget as? (Any?) -> Any?) ?: FrameCallbackLambda(17), (savedListener ?: savedTarget) as FrameListener, this)
    }
}

class FloatAnimationState(@JvmField var value: Float, @JvmField var velocity: Float = 0.0F)

class OffsetHolder(@JvmField val animationState: FloatAnimationState)

class AnimatedHolder(@JvmField val animatable: AnimatableValue)

/** A float animated on [state]. */
class AnimatableValue(@JvmField val state: FloatAnimationState) {
    companion object {
        private val defaultSpring = AnimationSpecs.spring(1.0F, 1500.0F, 0.01F, 0)

        /** Bit 2 of [defaultsMask] takes the default spring for [spec], bit 4 the state's velocity for [initialVelocity]. */
        @JvmStatic
        fun animateToDefault(
            animatable: AnimatableValue, target: Float, spec: VectorSpec?, initialVelocity: Float?, continuation: Continuation2, defaultsMask: Int
        ): Any? {
            // Bit 4 clear means a velocity was given: it must be non-null and replaces the state's
            // velocity. Bit 2 clear likewise requires a non-null spec.
            if (defaultsMask and 4 == 0) {
                animatable.state.velocity = initialVelocity!!
            }
            val animationSpec = if (defaultsMask and 2 != 0) defaultSpring else spec!!
            return SuspendHelpers.animateState(animatable.state, target, animationSpec, false, FrameCallbackLambda(17), continuation)
        }
    }
}

object SuspendHelpers {
    /** Whether the context's job is active; true without one. */
    @JvmStatic
    fun isActive(context: CoroutineContextNode): Boolean = (context.get(ContextKeys.jobKey) as AwaitableJob?)?.isActive ?: true

    /**
     * Moves [state] to [target] along [spec], one frame of the context's clock at a time, calling [block]
     * with the state each frame; Unit when it arrives. Every animation here starts at its first frame,
     * [sequential] or not.
     */
    @JvmStatic
    fun animateState(state: FloatAnimationState, target: Float, spec: VectorSpec, sequential: Boolean, block: (Any?) -> Any?, continuation: Continuation2): Any? =
        StateAnimation(state, target, spec.vectorize(CoroutineSupport.defaultConverter), block, continuation).awaitFrame()
}

/** A running [SuspendHelpers.animateState]: each frame's callback and the continuation it resumes. */
private class StateAnimation(
    val state: FloatAnimationState, val target: Float, val spec: VectorizedSpec, val block: (Any?) -> Any?, completion: Continuation2
) : SuspendLambdaBase(0, completion), (Any?) -> Any? {
    /**
     * Start value, velocity and target are captured once, so each frame is computed from them and
     * the elapsed time, not from the changing state.
     */
    private val start = spec.converter.toVector(state.value)
    private val startVelocity = spec.converter.toVector(state.velocity)
    private val targetVector = spec.converter.toVector(target)
    private var startTime = Long.MIN_VALUE

    /**
     * This object is both the frame callback and the continuation: the clock calls invoke with the
     * frame time, then resumes this object with the returned arrival flag.
     */
    fun awaitFrame(): Any? = FrameClocks.frameClockOf(context).awaitFrame(this, this)

    /** One frame; true once the state has arrived. */
    override fun invoke(p1: Any?): Any? {
        val frameTime = p1 as Long
        if (startTime == Long.MIN_VALUE) {
            startTime = frameTime
        }
        val value = spec.converter.fromVector(spec.valueAt(frameTime - startTime, start, targetVector, startVelocity))
        val velocity = spec.velocityAt(frameTime - startTime, start, targetVector, startVelocity).value
        val threshold = spec.spec.visibilityThreshold
        // Both value and velocity must be within the threshold: at threshold 0.01, a value of
        // 0.995 heading for 1 and still moving at 0.02 has not arrived.
        val arrived = abs(value - target) < threshold && abs(velocity) < threshold
        state.value = if (arrived) target else value
        state.velocity = if (arrived) 0.0F else velocity
        block.invoke(state)
        return arrived
    }

    override fun invokeSuspend(result: Any?): Any? {
        ResultUtils.throwOnFailure(result)
        // A false result waits again; sendFrame swaps its list before running it, so this waits
        // for the next frame, not the current one.
        return if (result == true) Unit else awaitFrame()
    }
}
