/*
 * Adds a second decimal input and its unit spinner on top of the first-value views. Each view is
 * looked up in the root on first access and then cached.
 */
package app.exercise.ui

import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import keto.droid.zenrovel.com.ketodiettracker.R
import ui.DecimalInputFilter
import app.helpers.withInputFilters

open class SecondValueHolder internal constructor(root: View) : FirstValueViews(root) {

    val secondValInput: EditText by lazy {
        root.findViewById<EditText>(R.id.etx_second_val_input).withInputFilters(
            DecimalInputFilter(1, 4),
            InputFilter.LengthFilter(6)
        )
    }
    val spnSecondValUnitInput: Spinner by lazy {
        root.findViewById<Spinner>(R.id.spn_second_val_unit_input)
    }

}
