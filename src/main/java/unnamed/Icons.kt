/*
 * Describes vector icons as data. VectorPathBuilder records each drawing call as a named PathNode,
 * VectorIconBuilder collects paths with their fill into a VectorIcon, and one cache object per
 * icon holds it once built. NewWindowIconHolder builds its placeholder on the first get and keeps
 * it. ColorUtils and HashUtils provide ARGB colours as longs and a hash step over them.
 */
package unnamed

/** The modifier every size starts from. */
object IconTokens

/** The key under which a composer gives the current [SettingsState]. */
object LocalSettings

class SettingsState(@JvmField val warningTint: Long, @JvmField val iconTint: Long)

/** One call of a [VectorPathBuilder]: its name and its numbers. */
data class PathNode(val command: String, val values: List<Float>)

class SolidFill(@JvmField val color: Long)

class VectorPath(@JvmField val nodes: List<PathNode>, @JvmField val fill: SolidFill)

class VectorIcon(
    @JvmField val name: String, @JvmField val width: Float, @JvmField val height: Float, @JvmField val viewportWidth: Float,
    @JvmField val viewportHeight: Float, @JvmField val tint: Long, @JvmField val blendMode: Int, @JvmField val autoMirror: Boolean,
    @JvmField val paths: List<VectorPath>
)

class VectorIconBuilder(
    private val name: String, private val width: Float, private val height: Float, private val viewportWidth: Float,
    private val viewportHeight: Float, private val tint: Long, private val blendMode: Int, private val autoMirror: Boolean, defaultsMask: Int
) {
    private val paths = ArrayList<VectorPath>()

    /**
     * paths is copied, so a path added after build does not show up in icons already built.
     */
    fun build() = VectorIcon(name, width, height, viewportWidth, viewportHeight, tint, blendMode, autoMirror, ArrayList(paths))

    companion object {
        @JvmStatic
        fun addPath(builder: VectorIconBuilder, nodes: List<PathNode>, fill: SolidFill) {
            // The list is private, so this companion call is the only way to add a path.
            builder.paths.add(VectorPath(nodes, fill))
        }
    }
}

/** Records one [PathNode] per call; the Relative calls take offsets from the current point. */
class VectorPathBuilder(flags: Int) {
    @JvmField
    val nodes = ArrayList<PathNode>()

    private fun add(command: String, vararg values: Float) {
        // Values are kept in call order: curveTo(1, 2, 3, 4, 5, 6) gives PathNode("curveTo", [1,
        // 2, 3, 4, 5, 6]), and close gives an empty list.
        nodes.add(PathNode(command, values.toList()))
    }

    fun moveTo(x: Float, y: Float) = add("moveTo", x, y)
    fun lineTo(x: Float, y: Float) = add("lineTo", x, y)
    fun lineToRelative(dx: Float, dy: Float) = add("lineToRelative", dx, dy)
    fun horizontalLineTo(x: Float) = add("horizontalLineTo", x)
    fun horizontalLineToRelative(dx: Float) = add("horizontalLineToRelative", dx)
    fun verticalLineTo(y: Float) = add("verticalLineTo", y)
    fun verticalLineToRelative(dy: Float) = add("verticalLineToRelative", dy)
    fun curveTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) = add("curveTo", x1, y1, x2, y2, x3, y3)
    fun curveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) =
        add("curveToRelative", dx1, dy1, dx2, dy2, dx3, dy3)
    fun reflectiveCurveTo(x1: Float, y1: Float, x2: Float, y2: Float) = add("reflectiveCurveTo", x1, y1, x2, y2)
    fun reflectiveCurveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float) = add("reflectiveCurveToRelative", dx1, dy1, dx2, dy2)
    fun close() = add("close")
}

/**
 * Null until an icon is stored; the other cache objects below work the same way.
 */
object RefreshIconCache {
    @JvmField
    var icon: VectorIcon? = null
}

object ArrowBackIconCache {
    @JvmField
    var icon: VectorIcon? = null
}

object DeleteSweepIconCache {
    @JvmField
    var icon: VectorIcon? = null
}

object CloseIconCache {
    @JvmField
    var icon: VectorIcon? = null
}

object SearchIconCache {
    @JvmField
    var icon: VectorIcon? = null
}

object ForwardIconCache {
    @JvmField
    var icon: VectorIcon? = null
}

object MenuIconCache {
    @JvmField
    var icon: VectorIcon? = null
}

object DeleteIconCache {
    @JvmField
    var icon: VectorIcon? = null
}

object ArrowForwardIconCache {
    @JvmField
    var icon: VectorIcon? = null
}

/**
 * sp only widens the int, so sp(14) is 14L and nothing marks the value as sp.
 */
object FontSizes {
    /** A font size of [value] scaled pixels. */
    @JvmStatic
    fun sp(value: Int): Long = value.toLong()
}

object NewWindowIconHolder {
    /**
     * Null until the first get; later calls return that same icon.
     */
    private var newWindow: VectorIcon? = null

    /** The new-window icon: its art is missing, so a placeholder of one filled square, built once. */
    @JvmStatic
    fun get(): VectorIcon = newWindow ?: run {
        // Size and viewport are both 24, so path coordinates map one-to-one to size units; the
        // icon is not auto-mirrored.
        val builder = VectorIconBuilder("Placeholder.NewWindow", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96)
        val path = VectorPathBuilder(1)
        // The path runs from (4,4) right to (20,4), down to (20,20) and left to (4,20), and close
        // returns to (4,4): a 16-unit square with a 4-unit margin.
        path.moveTo(4.0F, 4.0F)
        path.horizontalLineTo(20.0F)
        path.verticalLineTo(20.0F)
        path.horizontalLineTo(4.0F)
        path.close()
        VectorIconBuilder.addPath(builder, path.nodes, SolidFill(ColorUtils.brushColor))
        builder.build().also { newWindow = it }
    }
}

/** Colours are ARGB longs. */
object ColorUtils {
    /** The fill of the icons' paths. */
    @JvmField
    val brushColor = 0xFF000000L

    /** The close icon's tint. */
    @JvmField
    val tintColor = 0xFF5F6368L

    /**
     * Plain Long equality, so colours match only when every ARGB byte is equal.
     */
    @JvmStatic
    fun equal(a: Long, b: Long) = a == b
}

object HashUtils {
    /**
     * combine adds the value's hash, then multiplies, so chained calls depend on order: hash 0,
     * factor 31 and value 5 give (0 + 5) * 31 = 155, with Int overflow wrapping.
     */
    @JvmStatic
    fun combine(hash: Int, factor: Int, value: Long) = (hash + value.hashCode()) * factor
}
