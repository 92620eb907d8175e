/*
 * Plain holders used elsewhere: a layout direction, IntState ranges wrapped as size and layout
 * configs, a metadata map source, and a handler that ignores every request.
 */
package unnamed

enum class LayoutDir { Ltr, Rtl }

class ParamBuilder

class HostScope

class LongWrapper(@JvmField val value: Long)

class IntStateRange(@JvmField val start: IntState, @JvmField val end: IntState)

class SizeConfig(@JvmField val range: IntStateRange)

class LayoutConfig(@JvmField val range: IntStateRange)

fun interface MetadataSource {
    fun asMap(): Map<Any?, Any?>
}

class NoopHandler : BaseHandler() {
    override fun process(request: Request) {
    }
}

class Request

class ChangeEvent

class NodeState
