/*
 * Extends the first-value view holder with a second numeric input and its unit spinner, both
 * looked up from the root view on first access.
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

open class SecondValueViewDelegate(
    root: View,
    wobbleAnimation: Animation
): FirstValueEditorDelegate(root, wobbleAnimation) {

    val secondValInput: EditText by lazy {
        // Input is filtered by DecimalInputFilter(1, 4) and capped at six characters.
        root.findViewById<EditText>(R.id.etx_second_val_input).withInputFilters(
            DecimalInputFilter(1, 4),
            InputFilter.LengthFilter(6)
        )
    }

    val spnSecondValUnitInput: Spinner by lazy {
        root.findViewById<Spinner>(R.id.spn_second_val_unit_input)
    }

}
