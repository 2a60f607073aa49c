/*
 * Adds data binding to ui.base.BaseFragment. onCreateView inflates layoutId without attaching it,
 * binds the model from getBindingViewModel to viewModelBindingId, and ties bound LiveData to the
 * view lifecycle. viewDataBinding, and binding, which reads it, exist only after onCreateView has
 * run.
 */
package ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel

/**
 * Base of the data-binding screens: inflates [layoutId] into a binding [B] and binds the view
 * model [VM] from [getBindingViewModel] to the variable [viewModelBindingId].
 */
abstract class BaseFragment<B : ViewDataBinding, VM : ViewModel> : ui.base.BaseFragment() {

    abstract val layoutId: Int

    /** The data-binding variable id the view model is bound to. */
    abstract val viewModelBindingId: Int

    abstract fun getBindingViewModel(): VM

    /**
     * Replaced on each onCreateView, so a reference kept from an earlier view still points at that
     * old view.
     */
    lateinit var viewDataBinding: B
        private set

    /** The app component, which the getters of the screens' view models are called on. */
    fun component(): app.injection.AppComponent2 = appTracker

    /** The binding, under the name some screens use. */
    val binding: B get() = viewDataBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewDataBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        // Called again on every view creation, so a recreated view gets a new binding with the
        // model bound afresh.
        viewDataBinding.setVariable(viewModelBindingId, getBindingViewModel())
        // Bound LiveData follows the view's lifecycle, not the fragment's.
        viewDataBinding.lifecycleOwner = viewLifecycleOwner
        return viewDataBinding.root
    }
}
