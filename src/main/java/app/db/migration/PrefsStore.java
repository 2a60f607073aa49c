/*
 * Joins observing and typed reading, and adds a count call that takes a change callback.
 */
package app.db.migration;

import app.callbacks.Callback;

public interface PrefsStore extends PrefsObserver, PrefsReader {
    long count(Callback onChange);
}
