package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

/**
 * SwitchBinding with Data Binding annotation processor for
 * the layout. This object provides access to all the Views which have been given IDs.
 * By using the IDs as the fields, the binding resolves the correct View beforehand,
 * and provides it, as a field, for faster access.
 */
public abstract class SwitchBindingBase extends ViewDataBinding {

    @NonNull
    public final SwitchCompat toggle;

    /**
     * The switch is the whole layout; SwitchBinding passes its root here.
     */
    protected SwitchBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                SwitchCompat toggle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toggle = toggle;
    }

}
