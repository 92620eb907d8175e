package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableSink implements DrawableCallback, SuspendFlowCollector {
    public final DrawableHost host;

    public DrawableSink(DrawableHost drawableHost) {
        this.host = drawableHost;
    }

    @Override // unnamed.DrawableCallback
    public void onDrawableReady(Drawable drawable) {
        DrawableHost drawableHost = this.host;
        // A null drawable still sets a new state, with a null painter, so any previous painter is
        // replaced rather than kept.
        drawableHost.setState(new PainterState(drawable != null ? drawableHost.toPainter(drawable) : null));
    }

    @Override // unnamed.SuspendFlowCollector
    public Object emit(Continuation2 continuation) {
        return CollectionsUtils.collectFlow(new FlowMapper(this.host.stateFlow, 0), continuation);
    }
}
