/*
 * Looks up the header texts and the save and delete buttons from one root view, once, at
 * construction. It also plays the shared wobble animation on whichever input a subclass names as
 * invalid.
 */
package app.activity.edit

import android.view.View
import android.view.animation.Animation
import android.widget.Button
import android.widget.TextView
import keto.droid.zenrovel.com.ketodiettracker.R

/**
 * Wraps references to views and animations
 */
abstract class EditorViewDelegate(val root: View, private val wobbleAnimation: Animation) {
    val description: TextView = root.findViewById(R.id.txv_exercize_description)
    val expDescription: TextView = root.findViewById(R.id.txv_exercize_exp_description)

    val saveButton: Button = root.findViewById(R.id.bttn_save)
    val deleteButton: Button = root.findViewById(R.id.bttn_delete)

    fun wobble(view: View) {
        view.startAnimation(wobbleAnimation)
    }
}
