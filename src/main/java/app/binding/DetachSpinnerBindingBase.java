package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts.DetachSpinner;

/**
 * DetachSpinnerBinding with Data Binding annotation processor for
 * the layout. This object provides access to all the Views which have been given IDs.
 * By using the IDs as the fields, the binding resolves the correct View beforehand,
 * and provides it, as a field, for faster access.
 */
public abstract class DetachSpinnerBindingBase extends ViewDataBinding {

    /**
     * The layout's single DetachSpinner, required and set once when the base is constructed.
     */
    @NonNull
    public final DetachSpinner detachSpinner;

    /**
     * _localFieldCount is the number of observable fields the subclass watches.
     */
    protected DetachSpinnerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                       DetachSpinner detachSpinner) {
        super(_bindingComponent, _root, _localFieldCount);
        this.detachSpinner = detachSpinner;
    }

}
