/*
 * Extends the second-value views with a third decimal input and unit spinner, each looked up
 * lazily. A holder of this type exposes all three value rows.
 */
package app.exercise.ui

import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import keto.droid.zenrovel.com.ketodiettracker.R
import ui.DecimalInputFilter
import app.helpers.withInputFilters

class ThirdValueHolder internal constructor(root: View) : SecondValueHolder(root) {

    val thirdValInput: EditText by lazy {
        root.findViewById<EditText>(R.id.etx_third_val_input).withInputFilters(
            DecimalInputFilter(1, 4),
            InputFilter.LengthFilter(6)
        )
    }
    val spnThirdValUnitInput: Spinner by lazy {
        root.findViewById<Spinner>(R.id.spn_third_val_unit_input)
    }

}
