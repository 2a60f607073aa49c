/*
 * Focuses the field and asks for the soft keyboard implicitly; nothing happens when the context is
 * null.
 */
package app.helpers

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

fun EditText.showKeyboard() {
    context?.let {
        (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)?.let { manager ->
            requestFocus()
            manager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
