/*
 * Declares one call that pairs a string selector with a callback.
 */
package app.db.migration;

import app.callbacks.Callback;

public interface PrefsObserver {
    void observe(String selector, Callback function);
}
