/*
 * Builds a general alert dialog from layout_keto_alert with an optional title, message, icon, ok
 * button and dismiss callback. The Builder sets the content view when constructed and stores the
 * values from its chained setters. build() applies them to the views, hides the parts left unset,
 * and returns the same dialog for the caller to show. Button clicks are kept apart from other ways
 * of closing, so onDismiss reports only closings that come from neither button.
 */
package ui

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import app.helpers.setVisibleOrGone
import keto.droid.lappir.com.ketodiettracker.R

object KetoAlertDialog {

    @JvmStatic
    internal val LAYOUT_RES = R.layout.layout_keto_alert

    class Builder(context: Context) {

        private var titleRes: Int? = null

        private var messageRes: Int? = null

        private var okTextRes: Int? = null

        private var cancelTextRes: Int = R.string.cancel

        private var iconRes: Int? = null

        private var onOk: (() -> Unit)? = null

        private var onCancel: (() -> Unit)? = null

        private var onDismiss: ((AppCompatDialog) -> Unit)? = null

        private var titleVisible: Boolean = true

        private val dialog = AppCompatDialog(context, R.style.Dialog)

        init {
            dialog.setContentView(LAYOUT_RES)
        }

        fun setOnOk(onOk: () -> Unit): Builder {
            this.onOk = onOk
            return this
        }

        fun setOnDismiss(onDismiss: (AppCompatDialog) -> Unit): Builder {
            this.onDismiss = onDismiss
            return this
        }

        fun setMessageRes(messageRes: Int): Builder {
            this.messageRes = messageRes
            return this
        }

        fun setIconRes(iconRes: Int): Builder {
            this.iconRes = iconRes
            return this
        }

        fun setTitleRes(titleRes: Int): Builder {
            this.titleRes = titleRes
            return this
        }

        fun setOnCancelRunnable(runnable: Runnable): Builder {
            // Adapts a Runnable to the Kotlin callback type so that it can serve as the cancel
            // action.
            this.onCancel = runnable::run
            return this
        }

        fun setOnCancel(onCancel: () -> Unit): Builder {
            this.onCancel = onCancel
            return this
        }

        fun setOkTextRes(okText: Int): Builder {
            okTextRes = okText
            return this
        }

        fun setCancelTextRes(cancelText: Int): Builder {
            cancelTextRes = cancelText
            return this
        }

        fun build(): Dialog = dialog.apply {
            // Both button handlers below remove this listener before dismissing. It therefore
            // fires only when the dialog closes some other way, such as back press or a dismiss()
            // call made elsewhere, and it receives the dialog itself.
            setOnDismissListener { _ ->
                onDismiss?.invoke(dialog)
            }
            val header = findViewById<TextView>(R.id.txv_dialog_header)
            titleRes?.let { header?.setText(it) }
            // Without a title the header is INVISIBLE, so it still takes up its space. The next
            // step collapses it to GONE only when titleVisible is false.
            header?.visibility = when (titleRes) {
                null -> View.INVISIBLE
                else -> View.VISIBLE
            }

            header?.visibility = when (titleVisible) {
                true -> header.visibility
                else -> View.GONE
            }

            val description = findViewById<TextView>(R.id.txv_dialog_description)
            val ok = findViewById<Button>(R.id.bttn_ok)

            // A message or ok text that was never set keeps whatever the layout defines.
            messageRes?.let { description?.setText(it) }
            okTextRes?.let { ok?.setText(it) }

            val cancel = findViewById<Button>(R.id.bttn_cancel)
            val iion = findViewById<ImageView>(R.id.imgv_alert_icon)

            // Cancel always gets a label, which is R.string.cancel unless setCancelTextRes was
            // called.
            cancel?.setText(cancelTextRes)
            iconRes?.let { iion?.setImageResource(it) }
            iion?.setVisibleOrGone(iconRes != null)

            // The ok button is shown only when an onOk callback was set.
            ok?.setVisibility(if (onOk != null) View.VISIBLE else View.GONE)
            ok?.setOnClickListener {
                onOk?.invoke()
                setOnDismissListener(null)
                dismiss()
            }

            cancel?.setOnClickListener {
                onCancel?.invoke()
                setOnDismissListener(null)
                dismiss()
            }
        }
    }

    fun builder(context: Context) = Builder(context)
}
