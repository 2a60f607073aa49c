/*
 * Builds a confirmation dialog from layout_alert_delete. The Builder sets the content view when
 * constructed and collects string resource ids and an ok callback through chained setters. build()
 * then writes them into the header, description and buttons and returns the same dialog for the
 * caller to show.
 */
package ui

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import keto.droid.lappir.com.ketodiettracker.R

object DeleteDialog {

    @JvmStatic
    internal val LAYOUT_RES = R.layout.layout_alert_delete

    class Builder(context: Context) {

        private val dialog = AppCompatDialog(context, R.style.Dialog)

        /**
         * Header, description and ok text start at -1, which is not a valid string resource. All
         * three setters are therefore needed before build() passes these values to setText.
         */
        private var headerRes: Int = -1

        private var descriptionRes: Int = -1

        private var okTextRes: Int = -1

        private var cancelTextRes: Int = R.string.cancel

        private var onOk: () -> Unit = {}

        private var onCancel: () -> Unit = {}

        init {
            dialog.setContentView(LAYOUT_RES)
        }

        fun setOnOk(onOk: () -> Unit): Builder {
            this.onOk = onOk
            return this
        }

        fun setDescriptionRes(description: Int): Builder {
            this.descriptionRes = description
            return this
        }

        fun setHeaderRes(title: Int): Builder {
            this.headerRes = title
            return this
        }

        fun setOkTextRes(okText: Int): Builder {
            okTextRes = okText
            return this
        }

        fun build(): Dialog = dialog.apply {
            val header = findViewById<TextView>(R.id.txv_dialog_header)
            val description = findViewById<TextView>(R.id.txv_dialog_description)
            val ok = findViewById<Button>(R.id.bttn_ok)
            val cancel = findViewById<Button>(R.id.bttn_cancel)

            header?.setText(headerRes)
            description?.setText(descriptionRes)
            ok?.setText(okTextRes)
            cancel?.setText(cancelTextRes)

            // Each button runs its callback and then dismisses the dialog.
            ok?.setOnClickListener {
                onOk()
                dismiss()
            }

            cancel?.setOnClickListener {
                onCancel()
                dismiss()
            }
        }
    }

    fun builder(context: Context) = Builder(context)
}
