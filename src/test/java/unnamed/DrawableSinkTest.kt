/*
 * Runs under Robolectric so that real Android drawables can be used. It checks that DrawableSink
 * turns each drawable it receives, null included, into a PainterState on the host's state flow,
 * and that emit returns the painters seen.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrawableSinkTest {
    @Test
    fun drawablesBecomePainterStates() {
        val host = DrawableHost()
        val sink = DrawableSink(host)
        val drawable = ColorDrawable(Color.RED)
        sink.onDrawableReady(drawable)
        val painter = (host.stateFlow.value as PainterState).painter!!
        assertSame(drawable, painter.drawable)
        painter.draw(Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)), 4, 4)
        // Drawing the painter sets the drawable's bounds to the full 4 by 4 size it was given.
        assertEquals(Rect(0, 0, 4, 4), drawable.bounds)
        assertEquals(listOf(painter), sink.emit(Completion()))

        sink.onDrawableReady(null)
        assertNull((host.stateFlow.value as PainterState).painter)
        assertEquals(listOf(null), sink.emit(Completion()))
    }
}
