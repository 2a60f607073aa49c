// Stand-in for Zendesk's Support SDK (zendesk.support.Support), which no reachable registry
// serves. Requests are kept on the device by RequestStore; refreshing one reloads the request
// screen that shows it.
package zendesk.support;

import android.content.Context;

import zendesk.core.Zendesk;

/** The Support singleton the app initialises and asks to refresh a request. */
public enum Support {
    INSTANCE;

    private Zendesk zendesk;
    private RequestListener shownRequest;

    public void init(Zendesk zendesk) {
        this.zendesk = zendesk;
    }

    public boolean isInitialized() {
        return zendesk != null && zendesk.isInitialized();
    }

    /**
     * Reloads the request with this id if a request screen shows it; answers whether one did.
     */
    public boolean refreshRequest(String requestId, Context context) {
        RequestListener listener = shownRequest;
        if (listener != null && requestId != null && requestId.equals(listener.requestId())) {
            listener.reload();
            return true;
        }
        return false;
    }

    /** Called by the request screen while it shows a request (null when it closes). */
    public void setShownRequest(RequestListener listener) {
        this.shownRequest = listener;
    }

    /** A request screen that can reload the request it shows. */
    public interface RequestListener {
        String requestId();

        void reload();
    }
}
