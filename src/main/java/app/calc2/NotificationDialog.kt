/*
 * Builds a modal dialog that asks the user to enable notifications and routes its Allow button and
 * Later text to callbacks from the caller. The dialog ignores back presses and outside touches, so
 * it closes through its two controls or a dismiss call. Allow runs its callback directly, and
 * every other dismissal runs the Later callback through the dismiss listener.
 */
package app.calc2

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import keto.droid.zenrovel.com.ketodiettracker.R

object NotificationDialog {
    @JvmStatic
    val layoutId = R.layout.dialog_enable_notifications

    fun create(context: Context) = Builder(context)

    class Builder(context: Context) {
        private var onAllowClick: () -> Unit = {}
        private var onLaterClick: () -> Unit = {}
        // Set by Allow before it dismisses, so the dismiss listener can skip onLaterClick for that
        // one dismissal.
        private var allowClicked = false

        // Created with the Builder, so repeated build calls return this same dialog and replace
        // its listeners.
        private val dialog = AppCompatDialog(context, R.style.Dialog).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setContentView(layoutId)
        }

        fun build(): Dialog {
            // The ?. means a missing view leaves that control without a listener.
            dialog.findViewById<Button>(R.id.btn_allow)?.setOnClickListener {
                // Set before dismiss so that the dismiss listener already sees it.
                allowClicked = true
                onAllowClick()
                dialog.dismiss()
            }
            // Later only dismisses; onLaterClick runs from the dismiss listener.
            dialog.findViewById<TextView>(R.id.text_btn_later)?.setOnClickListener {
                dialog.dismiss()
            }

            // This runs on every dismissal, but onLaterClick is skipped for the one after Allow.
            dialog.setOnDismissListener {
                if (!allowClicked) onLaterClick()
                // Reset so a later dismissal counts as Later again.
                allowClicked = false
            }

            return dialog
        }

        fun setOnAllowClickListener(clickListener: () -> Unit): Builder = apply {
            onAllowClick = clickListener
        }

        fun setOnLaterClickListener(clickListener: () -> Unit): Builder = apply {
            onLaterClick = clickListener
        }
    }
}
