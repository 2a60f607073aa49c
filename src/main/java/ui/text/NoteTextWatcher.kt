/*
 * An abstract class whose three TextWatcher callbacks do nothing, so a subclass overrides only the
 * ones it needs. Being a class, it takes up the subclass's single superclass.
 */
package ui.text

import android.text.Editable
import android.text.TextWatcher

/**
 * A [TextWatcher] whose three callbacks do nothing, so a field listener overrides only the one it
 * needs (mostly onTextChanged).
 */
abstract class NoteTextWatcher : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) = Unit
}
