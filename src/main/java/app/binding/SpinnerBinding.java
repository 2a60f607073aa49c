/*
 * Holds the weight-unit layout's single Spinner as a final field, set once by the subclass
 * constructor. The spinner is also the layout's root, so there is nothing else to expose.
 */
package app.binding;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout_weight_unit_spinner, the weight-unit spinner that the drawer shows as a menu
 * item's action view; SpinnerBindingImpl fills it.
 */
public abstract class SpinnerBinding extends ViewDataBinding {

    @NonNull
    public final Spinner spinner;

    protected SpinnerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             Spinner spinner) {
        super(_bindingComponent, _root, _localFieldCount);
        this.spinner = spinner;
    }
}
