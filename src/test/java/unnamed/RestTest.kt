/*
 * Small checks on the non-drawing cases of ToolbarIconLambda, and on the shared
 * BaseHandler.DEFAULT.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class RestTest {
    @Test
    fun startOffsetFollowsLayoutDirection() {
        // Case 0 gives 0 for left-to-right and the full given width for right-to-left.
        assertEquals(0, ToolbarIconLambda(0).invoke(10, LayoutDir.Ltr))
        assertEquals(10, ToolbarIconLambda(0).invoke(10, LayoutDir.Rtl))
        assertEquals(7, ToolbarIconLambda(0).invoke(7, LayoutDir.Rtl))
    }

    @Test
    fun configStepsGiveWrapperRangesAndMetadata() {
        assertEquals(1L, (ToolbarIconLambda(26).invoke(ParamBuilder(), null) as LongWrapper).value)
        val range = IntStateRange(IntState(2), IntState(8))
        // Cases 27 and 28 both return the start and end of the range held by their config. Case 99
        // and case -1 return the source's metadata, or null when it is empty.
        assertEquals(listOf(2, 8), ToolbarIconLambda(27).invoke(HostScope(), SizeConfig(range)))
        assertEquals(listOf(2, 8), ToolbarIconLambda(28).invoke(HostScope(), LayoutConfig(range)))
        assertEquals(mapOf("role" to "toolbar"), ToolbarIconLambda(99).invoke(HostScope(), MetadataSource { mapOf("role" to "toolbar") }))
        assertNull(ToolbarIconLambda(-1).invoke(HostScope(), MetadataSource { emptyMap() }))
    }

    @Test
    fun defaultHandlerIsOneSharedNoop() {
        assertTrue(BaseHandler.DEFAULT is NoopHandler)
        assertSame(BaseHandler.DEFAULT, BaseHandler.DEFAULT)
        // Both calls are checked only for not throwing.
        BaseHandler.DEFAULT.process(Request())
        BaseHandler.DEFAULT.handle(ChangeEvent(), NodeState())
    }
}
