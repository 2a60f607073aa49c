package app.bridge;

import app.dispatch.DispatchCallback;
import app.hooks.StreamHooks;
import app.operators.BridgeStream;
import app.operators.SourceBridge;
import app.operators.SourceProvider;
import app.streams.DataStream;

/**
 * Base for preference bridges; subclasses supply dispatch, and asPreference exposes them as a
 * stream.
 */
public abstract class PreferenceBridge extends DataStream {
    public abstract void dispatch(DispatchCallback callback);

    /**
     * Every call builds a new BridgeStream, and StreamHooks may wrap it.
     */
    public DataStream asPreference() {
        return StreamHooks.wrapStream(new BridgeStream(resolve()));
    }

    // A bridge that provides a source is replaced by one built over that source.
    private PreferenceBridge resolve() {
        return this instanceof SourceProvider ? StreamHooks.wrapBridge(new SourceBridge(((SourceProvider) this).getSource())) : this;
    }
}
