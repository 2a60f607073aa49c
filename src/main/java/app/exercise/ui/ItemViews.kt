/*
 * Looks up the views every exercise row shares (description, expanded description, add checkbox
 * and expandable group) once, when the holder views are constructed.
 */
package app.exercise.ui

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import keto.droid.zenrovel.com.ketodiettracker.R

abstract class ItemViews(val root: View) {

    val descriptionView: TextView = root.findViewById(R.id.txv_exercize_description)
    val expDescriptionView: TextView = root.findViewById(R.id.txv_exercize_exp_description)
    val addCheckBox: CheckBox = root.findViewById(R.id.chbox_add_exercise)
    // Views that are shown only while the row is expanded.
    val expandableGroup: Group = root.findViewById(R.id.expandable_group)

}
