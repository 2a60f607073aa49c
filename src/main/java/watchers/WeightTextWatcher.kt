/*
 * An interface with default no-op bodies, so an object expression or a class that already extends
 * another class can implement it and write only onTextChanged.
 */
package watchers

import android.text.Editable
import android.text.TextWatcher

/**
 * A [TextWatcher] for number fields that only cares about the new text: the before and after
 * callbacks do nothing, so a watcher overrides just [onTextChanged].
 */
interface WeightTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
