/*
 * Bridges drawable callbacks into a DrawableHost: a ready drawable becomes a PainterState (holding
 * null for a null drawable), and emit collects the host's stateFlow through a FlowMapper.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableSink implements DrawableCallback, SuspendFlowCollector {
    public final DrawableHost host;

    public DrawableSink(DrawableHost host) {
        this.host = host;
    }

    @Override
    public void onDrawableReady(Drawable drawable) {
        host.setState(new PainterState(drawable != null ? host.toPainter(drawable) : null));
    }

    @Override
    public Object emit(Continuation2 continuation) {
        return CollectionsUtils.collectFlow(new FlowMapper(this.host.stateFlow, 0), continuation);
    }
}
