/*
 * Adds the duration row's text box and unit spinner, both found lazily on first access. On that
 * first access the text box also gets a decimal filter plus a six-character length cap.
 */
package app.activity.edit

import android.text.InputFilter
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import android.widget.Spinner
import app.helpers.withInputFilters
import keto.droid.zenrovel.com.ketodiettracker.R
import ui.DecimalInputFilter

open class FirstValueEditorDelegate(root: View, wobbleAnimation: Animation)
    : EditorViewDelegate(root, wobbleAnimation) {
    val firstValueInput by lazy {
        root.findViewById<EditText>(R.id.etx_first_val_input)
                .withInputFilters(DecimalInputFilter(1, 4), InputFilter.LengthFilter(6))
    }

    val firstValueUnit: Spinner by lazy { root.findViewById<Spinner>(R.id.spn_first_val_unit_input) }
}
