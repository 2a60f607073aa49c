/*
 * Builds a confirmation dialog from a fixed layout and style. The builder sets the content view
 * when created and takes an OK callback. build wires OK to run that callback and then dismiss,
 * cancel to dismiss only, and any dismissal to the dismiss callback.
 */
package app.recipe.dialog

import android.content.Context
import android.view.View
import android.app.Dialog
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import keto.droid.zenrovel.com.ketodiettracker.R

object AdvancedGoalsDialog {
    @JvmStatic
    val layoutId: Int = R.layout.dialog_confirm_advanced_edit_goals

    fun createBuilder(context: Context) : Builder = Builder(context)

    class Builder(context: Context) {
        private val dialog: AppCompatDialog = AppCompatDialog(context, R.style.Dialog)
        private var onOkClick: () -> Unit = {}
        private var onDismissListener: () -> Unit = {}

        init {
            dialog.setContentView(layoutId)
        }

        // The click lambdas read the builder's fields at click time, so a listener set after build
        // still runs. The safe calls skip a button that is missing from the layout.
        fun build(): Dialog {
            dialog.findViewById<Button>(R.id.btn_ok)?.setOnClickListener {
                onOkClick.invoke()
                dialog.dismiss()
            }

            dialog.findViewById<TextView>(R.id.text_btn_cancel)?.setOnClickListener {
                this.onCancelClicked(dialog, it)
            }

            dialog.setOnDismissListener {
                onDismissListener.invoke()
            }

            return dialog
        }

        fun setOkListener(clickListener: () -> Unit): Builder {
            this.onOkClick = clickListener
            return this
        }

        private fun onCancelClicked(dialog: AppCompatDialog, view: View) {
            dialog.dismiss()
        }
    }
}
