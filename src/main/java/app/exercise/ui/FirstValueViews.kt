/*
 * Extends the shared row views with a decimal value field and its unit spinner.
 */
package app.exercise.ui

import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import keto.droid.zenrovel.com.ketodiettracker.R
import ui.DecimalInputFilter
import app.helpers.withInputFilters

/**
 * Holds the views for the first value input and its unit spinner.
 */
open class FirstValueViews(root: View) : ItemViews(root){

    /**
     * Built lazily, so the input filters are attached on first access. Input is also capped at 6
     * characters.
     */
    val firstValueField : EditText by lazy {
        root.findViewById<EditText>(R.id.etx_first_val_input).withInputFilters(
            DecimalInputFilter(1, 4),
            InputFilter.LengthFilter(6))
    }
    val firstUnitSpinner : Spinner = root.findViewById(R.id.spn_first_val_unit_input)
}
