/*
 * Adds key removal to the selector-and-callback observation contract it extends.
 */
package app.db.migration;

public interface PrefsRemover extends PrefsObserver {
    void remove(String key);
}
