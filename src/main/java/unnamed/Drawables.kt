/*
 * Publishes drawable painters through a minimal flow layer. DrawableHost keeps the current
 * PainterState in a ValueFlow, FlowMapper unwraps each state to its painter, and collectFlow
 * gathers a flow's values into a list.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import java.util.Arrays
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

interface DrawableCallback {
    fun onDrawableReady(drawable: Drawable?)
}

interface SuspendFlowCollector {
    fun emit(continuation: Continuation2): Any?
}

/** Draws [drawable]. */
class DrawablePainter(@JvmField val drawable: Drawable) {
    fun draw(canvas: Canvas, width: Int, height: Int) {
        // Bounds are set on every draw so the drawable fills exactly the box asked for in this
        // call.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
    }
}

class PainterState(@JvmField val painter: DrawablePainter?)

/** A flow that holds one current value: collecting it gives that value. */
class ValueFlow(@JvmField var value: Any?) : FlowSource {
    override fun collect(collector: (Any?, Any?) -> Any?, continuation: Continuation2): Any? = collector.invoke(value, continuation)
}

class DrawableHost {
    @JvmField
    val stateFlow = ValueFlow(PainterState(null))

    fun setState(state: PainterState) {
        stateFlow.value = state
    }

    fun toPainter(drawable: Drawable) = DrawablePainter(drawable)
}

/** [flow]'s painter states mapped to their painters. */
class FlowMapper(@JvmField val flow: FlowSource, @JvmField val tag: Int) : FlowSource {
    /**
     * Every upstream value must be a PainterState or the cast throws; a state without a painter
     * hands on null.
     */
    override fun collect(collector: (Any?, Any?) -> Any?, continuation: Continuation2): Any? =
        flow.collect({ state, next -> collector.invoke((state as PainterState).painter, next) }, continuation)
}

object CollectionsUtils {
    @JvmStatic
    fun <T> asList(array: Array<T>): List<T> = Arrays.asList(*array)

    /** Collects [flow]'s values into a list. */
    @JvmStatic
    fun collectFlow(flow: FlowSource, continuation: Continuation2): Any? {
        val values = ArrayList<Any?>()
        val ended = object : Continuation2 {
            override val context get() = continuation.context

            // When the flow ends after suspending, the caller gets the gathered list, or the
            // Failure the flow ended on.
            override fun resumeWith(result: Any?) = continuation.resumeWith(if (result is ResultUtils.Failure) result else values)
        }
        val result = flow.collect({ value, _ -> values.add(value); Unit }, ended)
        // A flow that ends at once gives the list directly; the flow's own return value is
        // dropped.
        return if (result === COROUTINE_SUSPENDED) result else values
    }
}
