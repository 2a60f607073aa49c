/*
 * A top-level helper that closes the soft keyboard from any view of the window.
 */
package app.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Hides the soft keyboard shown for the window that [view] belongs to. */
fun hideKeyboard(view: View) {
    // The as? cast yields null when no input method manager comes back, and then the call below is
    // skipped.
    val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // Flag 0 hides the keyboard however it was shown.
    manager?.hideSoftInputFromWindow(view.windowToken, 0)
}
