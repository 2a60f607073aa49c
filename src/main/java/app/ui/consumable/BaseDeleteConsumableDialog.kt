/*
 * Abstract bottom sheet that shows a delete confirmation and passes the two button taps on to
 * subclasses through onDelete and onCancel. onCreateView wraps the inflated view in a Binding that
 * looks up the icon, texts and buttons once. showDeleteConfirmation then fills them and attaches
 * the listeners. showDeleteConfirmation must be called only after onCreateView has returned a
 * view, because binding is a lateinit set there.
 */
package app.ui.consumable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import keto.droid.zenrovel.com.ketodiettracker.R
import ui.base.BaseBottomSheetDialogFragment

abstract class BaseDeleteConsumableDialog : BaseBottomSheetDialogFragment() {

    override fun getLayoutResId(): Int = R.layout.delete_consumable_dialog

    /**
     * Assigned only when the superclass returns a non-null view; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: Binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val onCreateView = super.onCreateView(inflater, container, savedInstanceState)
        onCreateView?.let { v: View ->
            binding = Binding(v)
        }

        return onCreateView
    }

    fun showDeleteConfirmation(title: String, info: String, showIcon: Boolean) {
        binding.bind(title,info,showIcon)
    }

    abstract fun onDelete()
    abstract fun onCancel()

    inner class Binding internal constructor(
        view: View,
    ) {
        private val icon = view.findViewById<AppCompatImageView>(R.id.iv_avocato)
        private val title = view.findViewById<TextView>(R.id.txv_title)
        private val info = view.findViewById<TextView>(R.id.txv_info)

        private val delete = view.findViewById<Button>(R.id.btn_delete)
        private val cancel = view.findViewById<Button>(R.id.btn_cancel)

        // Built once per Binding, so repeated bind calls attach the same listener instances
        // instead of creating new ones.
        private val deleteClickListener: (View) -> Unit = {
            onDelete()
        }
        private val cancelClickListener: (View) -> Unit = {
            onCancel()
        }

        // Safe to call again with new texts: each call overwrites the icon visibility, both texts
        // and both click listeners.
        internal fun bind(titleText: String, infoText : String, showIcon: Boolean) {
            icon.isVisible = showIcon
            title.text = titleText
            info.text = infoText
            delete.setOnClickListener(deleteClickListener)
            cancel.setOnClickListener(cancelClickListener)
        }
    }
}
