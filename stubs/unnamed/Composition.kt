// Stand-in for Compose's composer and the Material components the toolbar slots call. Nothing is
// rendered: each component records what it would draw as one node on the composer.
package unnamed

/** One thing a slot emits: its [kind], its text or icon, its size (dp, or sp for text) and its tint. */
data class UiNode(val kind: String, val text: String?, val icon: VectorIcon?, val size: Float?, val tint: Long)

/** A composer made with the current [settings]; a [skipping] one runs only slots whose parameters changed. */
class ComposerScope(@JvmField val settings: SettingsState, @JvmField val skipping: Boolean = false) {
    @JvmField
    val nodes = ArrayList<UiNode>()

    @JvmField
    var skippedGroups = 0

    fun shouldExecute(flags: Int, parametersChanged: Boolean) = parametersChanged || !skipping

    fun skipToGroupEnd() {
        skippedGroups++
    }

    fun consume(key: LocalSettings): SettingsState = settings
}

object SizeModifiers {
    /** A modifier here is only the size it sets. */
    @JvmStatic
    fun size(modifier: IconTokens, dp: Float): Float = dp
}

object IconComposable {
    @JvmStatic
    fun draw(icon: VectorIcon, description: String?, modifier: Float?, tint: Long, composer: ComposerScope, changed: Int, defaultsMask: Int) {
        // Unlike Material's Icon, nothing is drawn and changed and defaultsMask are ignored. Each
        // call only appends one node.
        composer.nodes.add(UiNode("Icon", description, icon, modifier, tint))
    }
}

object TooltipText {
    /** [fontSize] 0 is left unspecified. */
    @JvmStatic
    fun text(
        text: String, modifier: Float?, color: Long, fontSize: Long, fontWeight: Any?, letterSpacing: Long, lineHeight: Long, overflow: Int,
        softWrap: Boolean, maxLines: Int, minLines: Int, style: Any?, composer: ComposerScope, changed: Int, changed1: Int, defaultsMask: Int
    ) {
        // Material's Text also applies weight, spacing, line height, overflow, wrapping, line
        // limits and style, all of which are dropped here.
        composer.nodes.add(UiNode("Text", text, null, if (fontSize == 0L) null else fontSize.toFloat(), color))
    }
}

object IconContainer {
    @JvmStatic
    fun render(modifier: Float?, tint: Long, composer: ComposerScope, changed: Int) {
        composer.nodes.add(UiNode("IconContainer", null, null, modifier, tint))
    }
}

object IconButtonStyle {
    fun render(modifier: Float?, width: Float, height: Float, shape: Any?, color: Long, composer: ComposerScope, changed: Int) {
        composer.nodes.add(UiNode("IconButtonStyle", null, null, modifier, color))
    }
}
