/*
 * Adds a third numeric input and unit spinner on top of the second-value view holder, resolved
 * from the root view on first access.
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

class ThirdValueViewDelegate(
    root: View,
    wobbleAnimation: Animation
): SecondValueViewDelegate(root, wobbleAnimation) {


    val thirdValInput: EditText by lazy {
        // Uses the same filters as the second input: DecimalInputFilter(1, 4) and a six-character
        // limit.
        root.findViewById<EditText>(R.id.etx_third_val_input).withInputFilters(
            DecimalInputFilter(1, 4),
            InputFilter.LengthFilter(6)
        )
    }


    val spnThirdValUnitInput: Spinner by lazy {
        root.findViewById<Spinner>(R.id.spn_third_val_unit_input)
    }
}
