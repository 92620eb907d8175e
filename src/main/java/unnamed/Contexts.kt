/*
 * Contexts form a linked list keyed by identity. EmptyContext ends the list, a ContextElement is a
 * one-element context, and CombinedContextNode puts one element over the rest. Lookup starts at
 * the outermost element, removal rebuilds only the nodes above the removed one, and fold visits
 * the oldest element first.
 */
package unnamed

/** A set of context elements, one per key. */
interface CoroutineContextNode {
    fun get(key: ContextKey): ContextElement?

    fun minusContext(key: ContextKey): CoroutineContextNode

    /** Oldest element first. */
    fun fold(initial: Any?, operation: (Any?, Any?) -> Any?): Any?

    /** Each element of [context] replaces the one under its key; ToolbarIconLambda(22) is the step. */
    fun plus(context: CoroutineContextNode): CoroutineContextNode =
        if (context === EmptyContext.INSTANCE) this else context.fold(this, ToolbarIconLambda(22)) as CoroutineContextNode
}

class ContextKey {
    companion object {
        @JvmField
        val INTERCEPTOR = ContextKey()
    }
}

object ContextKeys {
    @JvmField
    val motionScaleKey = ContextKey()

    @JvmField
    val frameClockKey = ContextKey()

    @JvmField
    val jobKey = ContextKey()
}

/** A context of one element. */
abstract class ContextElement(val key: ContextKey) : CoroutineContextNode {
    override fun get(key: ContextKey): ContextElement? = if (this.key === key) this else null

    /**
     * Removing its own key leaves the empty context; any other key returns this same instance.
     */
    override fun minusContext(key: ContextKey): CoroutineContextNode = if (this.key === key) EmptyContext.INSTANCE else this

    override fun fold(initial: Any?, operation: (Any?, Any?) -> Any?): Any? = operation.invoke(initial, this)
}

open class InterceptorElement : ContextElement(ContextKey.INTERCEPTOR)

class EmptyContext private constructor() : CoroutineContextNode {
    override fun get(key: ContextKey): ContextElement? = null

    override fun minusContext(key: ContextKey): CoroutineContextNode = this

    override fun fold(initial: Any?, operation: (Any?, Any?) -> Any?): Any? = initial

    override fun plus(context: CoroutineContextNode): CoroutineContextNode = context

    override fun toString() = "EmptyContext"

    companion object {
        @JvmField
        val INSTANCE = EmptyContext()
    }
}

/** [element] is the outermost element, [rest] holds the ones before it. */
class CombinedContextNode(@JvmField val element: ContextElement, @JvmField val rest: CoroutineContextNode) : CoroutineContextNode {
    /**
     * The outermost element is checked first, then the rest recursively down to EmptyContext.
     */
    override fun get(key: ContextKey): ContextElement? = element.get(key) ?: rest.get(key)

    override fun minusContext(key: ContextKey): CoroutineContextNode {
        if (element.key === key) return rest
        val newRest = rest.minusContext(key)
        return when {
            // Nothing was removed below, so this same node comes back and callers can tell by
            // identity that nothing changed.
            newRest === rest -> this
            // Only element remains, so it stands alone rather than wrapped over EmptyContext.
            newRest === EmptyContext.INSTANCE -> element
            else -> CombinedContextNode(element, newRest)
        }
    }

    /**
     * Folding rest before applying operation to element gives oldest-first order: with A under B,
     * the result is operation(operation(initial, A), B).
     */
    override fun fold(initial: Any?, operation: (Any?, Any?) -> Any?): Any? = operation.invoke(rest.fold(initial, operation), element)

    override fun toString() = "[" + fold("", ToolbarIconLambda(1)) + "]"
}
