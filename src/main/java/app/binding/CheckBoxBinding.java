/*
 * Keeps the check box reference that the concrete binding passes in, set once in the constructor;
 * the root view and local field count go on unchanged to ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_food_copy_main, a meal that can be ticked for copying; CheckBoxBindingImpl fills it.
 */
public abstract class CheckBoxBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.CheckBox checkBox;

    protected CheckBoxBinding(Object _bindingComponent, View _root, int _localFieldCount,
                 android.widget.CheckBox checkBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
    }
}
