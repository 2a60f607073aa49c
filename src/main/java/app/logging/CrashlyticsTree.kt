/*
 * A Timber tree that sends warnings, errors and other higher-priority logs to Crashlytics as
 * non-fatal reports, tagging each one with its priority, tag and message.
 */
package app.logging

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Reports every log above INFO priority to Crashlytics.
 */
class CrashlyticsTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // The filter works by exclusion, so WARN, ERROR, ASSERT and any unrecognised priority
        // value are all reported.
        if (priority != Log.VERBOSE && priority != Log.DEBUG && priority != Log.INFO) {
            val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setCustomKey("priority", priority)
            // A null tag is stored as an empty string.
            crashlytics.setCustomKey("tag", tag ?: "")
            crashlytics.setCustomKey("message", message)
            if (t == null) {
                // With no throwable, the message is wrapped in a new Exception so the report still
                // carries a stack trace, which points into this tree.
                crashlytics.recordException(Exception(message))
            } else {
                crashlytics.recordException(t)
            }
        }
    }

    companion object
}
