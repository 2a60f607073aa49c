/*
 * Wraps a bottom-sheet dialog built from keto_bottom_alert_dialog behind a small interface of
 * apply calls and click callbacks. AlertDialogView inflates the sheet once when constructed and
 * looks up its icon, title, message and two buttons. Each apply call either fills a view or hides
 * it when given null. Builder, reached through create, forwards the screens' setter names to those
 * calls, and show() opens the sheet.
 */
package ui

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.bottomsheet.BottomSheetDialog
import keto.droid.lappir.com.ketodiettracker.R

interface AlertView {

    fun applyIconRes(iconRes: Int?)

    fun onOkClick(onOkClick: () -> Unit)

    fun onCancelClick(onCancelClick: () -> Unit)

    fun onDismiss(onDismiss: () -> Unit)

    fun applyOkText(text: String?)

    fun applyTitle(title: String?)

    fun applyCancelText(text: String?)

    fun applyMessage(message: String?)

    class AlertDialogView(
        context: Context
    ) : AlertView {

        // The content view is set here, before the view fields below are initialised, because
        // findViewById only finds views after setContentView; moving these declarations would
        // leave those fields null.
        val dialog: Dialog = BottomSheetDialog(context, R.style.BottomSheetDialog).apply {
            setContentView(R.layout.keto_bottom_alert_dialog)
        }

        // The view fields are nullable and every use goes through ?., so an id missing from the
        // layout makes that setter do nothing.
        private val icon: AppCompatImageView? = dialog.findViewById(R.id.dialog_image)
        private val cancelButton: Button? = dialog.findViewById(R.id.btn_cancel)
        private val title: TextView? = dialog.findViewById(R.id.txv_title)
        private val message: TextView? = dialog.findViewById(R.id.txv_info)
        private val ok: Button? = dialog.findViewById(R.id.btn_ok)

        init {
            // Cancel only dismisses by default; onCancelClick replaces this listener rather than
            // adding to it.
            cancelButton?.setOnClickListener { dialog.dismiss() }
        }

        override fun applyOkText(text: String?) {
            when (text) {
                // A null text hides the button. A later non-null text sets the label but does not
                // make the button visible again, and the other apply methods follow the same rule.
                null -> ok?.visibility = View.GONE
                else -> ok?.text = text
            }
        }

        override fun applyIconRes(iconRes: Int?) {
            when (iconRes) {
                null -> icon?.visibility = View.GONE
                else -> icon?.setImageResource(iconRes)
            }
        }

        override fun applyCancelText(text: String?) {
            when (text) {
                null -> cancelButton?.visibility = View.GONE
                else -> cancelButton?.text = text
            }
        }

        override fun onCancelClick(onCancelClick: () -> Unit) {
            // The callback runs before dismiss(), so the sheet closes only after the callback
            // returns.
            cancelButton?.setOnClickListener {
                onCancelClick()
                dialog.dismiss()
            }
        }


        override fun onDismiss(onDismiss: () -> Unit) {
            // This is a cancel listener, so it fires when the sheet is cancelled, for example by
            // back press. It does not fire when the ok or cancel button closes the sheet through
            // dismiss().
            dialog.setOnCancelListener { onDismiss() }
        }


        override fun applyTitle(title: String?) {
            when (title) {
                null -> this.title?.visibility = View.GONE
                else -> this.title?.text = title
            }
        }

        override fun onOkClick(onOkClick: () -> Unit) {
            ok?.setOnClickListener {
                onOkClick()
                dialog.dismiss()
            }
        }

        override fun applyMessage(message: String?) {
            when (message) {
                null -> this.message?.visibility = View.GONE
                else -> this.message?.text = message
            }
        }
    }

    companion object {
        /** A bottom-sheet alert set up by [block] under the setter names the screens use; show() opens it. */
        fun create(context: Context, block: Builder.() -> Unit): Builder = Builder(AlertDialogView(context)).apply(block)
    }

    /** Sets up an [AlertDialogView] through its apply calls, named as the screens call them. */
    class Builder(private val view: AlertDialogView) {
        fun setIconRes(iconRes: Int?) = view.applyIconRes(iconRes)
        fun setTitle(title: String?) = view.applyTitle(title)
        fun setMessage(message: String?) = view.applyMessage(message)
        fun setOkText(text: String?) = view.applyOkText(text)
        fun setCancelText(text: String?) = view.applyCancelText(text)
        fun setOnOkClick(onOkClick: () -> Unit) = view.onOkClick(onOkClick)
        fun show() = view.dialog.show()
    }
}
