/*
 * Neither field changes after construction, so one listener stays tied to one expression, and many
 * listeners can share one callback that tells them apart only by sourceId.
 */
package app.callback;

import android.view.View;

/**
 * The click listener that a binding's layout expressions use, as data binding generates it: each
 * instance forwards its clicks with a fixed source id to the binding, which tells by the id which
 * expression to run.
 */
public final class ClickListener implements View.OnClickListener {

    final ClickCallback callback;
    final int sourceId;

    public ClickListener(ClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        // The clicked view is passed on unchanged, so the expression can use it.
        callback._internalCallbackOnClick(sourceId, callbackArg_0);
    }

    /** Implemented by the binding that owns the listeners. */
    public interface ClickCallback {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
