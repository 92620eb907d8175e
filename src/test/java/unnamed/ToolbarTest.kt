/*
 * Checks what each toolbar slot, ids 2 to 21, draws through ToolbarIconLambda into a recording
 * composer, turning each single node into a kind|text|icon|size|tint string. It also checks
 * skipping, icon caching and QuadColor equality.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ToolbarTest {
    private val settings = SettingsState(0xFFE65100L, 0xFF1565C0L)

    /**
     * single() fails the test if a slot emits no node or more than one.
     */
    private fun draw(id: Int): UiNode = ComposerScope(settings).also { ToolbarIconLambda(id).invoke(it, 0) }.nodes.single()

    private fun describe(node: UiNode) = listOf(node.kind, node.text, node.icon?.name, node.size, node.tint).joinToString("|")

    @Test
    fun eachSlotEmitsItsNode() {
        val expected = listOf(
            "Icon|刷新|Outlined.Refresh|24.0|0", "Text|名称|null|null|0", "Icon|后退|AutoMirrored.Outlined.ArrowBack|22.0|0",
            "Text|网址|null|null|0", "Icon|关闭所有|Filled.DeleteSweep|null|${settings.warningTint}", "Icon|新建窗口|Placeholder.NewWindow|null|0",
            "Icon|null|Filled.Close|16.0|${ColorUtils.tintColor}", "Icon|null|Filled.Delete|null|0", "Text|搜索或输入网址|null|14.0|0",
            "Text|https://...|null|null|0", "Icon|前进|AutoMirrored.Outlined.ArrowForward|22.0|0",
            "IconContainer|null|null|22.0|${settings.iconTint}", "Icon|菜单|Outlined.Menu|22.0|0", "Text|清理数据|null|null|0",
            "Icon|null|Filled.Search|null|0", "Text|确定要清理所有缓存、历史记录、书签和登录状态吗？此操作无法撤销。|null|null|0",
            "IconButtonStyle|null|null|null|0", "Icon|null|AutoMirrored.Filled.ArrowForward|null|0", "Text|删除导航|null|null|0",
            "Text|添加导航|null|null|0"
        )
        // Entries follow ids 2 to 21 in order. So slot 6 carries the warning tint, slot 8 is the
        // 16 dp close icon, and slot 13 is the container with the icon tint.
        assertEquals(expected, (2..21).map { describe(draw(it)) })

        val close = draw(8).icon!!.paths.single()
        assertEquals(PathNode("moveTo", listOf(19.0F, 6.41F)), close.nodes.first())
        assertEquals(13, close.nodes.size)
        assertEquals(ColorUtils.brushColor, close.fill.color)
        val placeholder = draw(7).icon!!.paths.single().nodes
        assertEquals(listOf("moveTo", "horizontalLineTo", "verticalLineTo", "horizontalLineTo", "close"), placeholder.map { it.command })
        assertTrue(draw(4).icon!!.autoMirror)
    }

    @Test
    fun skippingComposerSkipsEachSlot() {
        val composer = ComposerScope(settings, skipping = true)
        // In a skipping composer with 2 as the second argument, each of the 20 slots calls
        // skipToGroupEnd once and emits nothing.
        for (id in 2..21) ToolbarIconLambda(id).invoke(composer, 2)
        assertTrue(composer.nodes.isEmpty())
        assertEquals(20, composer.skippedGroups)
    }

    @Test
    fun builtIconsAreCachedAndReused() {
        val first = draw(2).icon
        // Slot 2's icon is built once into RefreshIconCache and returned again on later draws.
        // Slot 7 returns NewWindowIconHolder's instance.
        assertSame(RefreshIconCache.icon, first)
        assertSame(first, draw(2).icon)
        assertSame(draw(7).icon, NewWindowIconHolder.get())
    }

    @Test
    fun quadColorComparesCornerByCorner() {
        val colors = QuadColor(1L, 2L, 3L, 4L)
        assertEquals(QuadColor(1L, 2L, 3L, 4L), colors)
        assertEquals(QuadColor(1L, 2L, 3L, 4L).hashCode(), colors.hashCode())
        // Swapping the first two corners makes the values unequal, so corner order counts.
        assertNotEquals(QuadColor(2L, 1L, 3L, 4L), colors)
    }
}
