/*
 * Wires data binding and state saving into DialogFragment. onCreateDialog adds the window flags,
 * and onCreateView inflates the binding without attaching it. The view model's state is written
 * into the outgoing bundle and read back when the view state is restored.
 */
package ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment

/**
 * Dialog base of the data-binding dialogs: inflates [getLayoutRes] into [binding], adds the window
 * flags of [getFlags] and round-trips the view model's state ([provideViewModel]) through the
 * fragment's saved bundle, as [BaseBottomSheetDialog] does for sheets.
 */
abstract class BaseDialogFragment<B : ViewDataBinding, VM : BaseViewModel> : DialogFragment() {

    lateinit var binding: B
        private set

    abstract fun getFlags(): Int

    abstract fun getLayoutRes(): Int

    abstract fun provideViewModel(): VM

    /**
     * getFlags goes to Window.addFlags, so it must be a combination of WindowManager.LayoutParams
     * flags; a dialog without a window gets none.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply { window?.addFlags(getFlags()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false)
        return binding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // Restore runs before super, so the view model has its state back before the views restore
        // theirs. On first creation, savedInstanceState is null and is passed on as it is.
        provideViewModel().restoreState(savedInstanceState)
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Everything the view model saves is merged into the fragment's own bundle, so its keys
        // must not clash with the fragment's.
        outState.putAll(provideViewModel().saveState())
        super.onSaveInstanceState(outState)
    }
}
