package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract base for bindings with no named child views. It only passes its arguments on to
 * ViewDataBinding.
 */
public abstract class BaseViewBinding extends ViewDataBinding {

    /**
     * Constructor for the base binding.
     *
     * @param bindingComponent The binding component
     * @param root             The view
     * @param localFieldId     The number of local fields observed by the binding
     */
    protected BaseViewBinding(Object bindingComponent, View root, int localFieldId) {
        super(bindingComponent, root, localFieldId);
    }

}
