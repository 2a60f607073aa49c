/*
 * Gives typed access to a widget row with an add button and name and description texts. Static
 * inflate methods create it from the item_widget_state_available layout: the short form fills in
 * the default binding component and delegates to the long form, which casts the inflated binding
 * to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import keto.droid.zenrovel.com.ketodiettracker.R;

public abstract class WidgetStateAvailableItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton addButton;
    @NonNull
    public final TextView widgetNameText;
    @NonNull
    public final TextView widgetDescriptionText;

    /**
     * A subclass must pass the views in this order: the add button, then the name, then the
     * description.
     */
    protected WidgetStateAvailableItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                              ImageButton addButton, TextView widgetNameText,
                                              TextView widgetDescriptionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addButton = addButton;
        this.widgetNameText = widgetNameText;
        this.widgetDescriptionText = widgetDescriptionText;
    }

    @NonNull
    public static WidgetStateAvailableItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                          boolean attachToRoot) {
        // Uses DataBindingUtil's default component for callers that have none of their own.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WidgetStateAvailableItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                          boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates item_widget_state_available through inflateInternal. The cast requires the
        // binding created for that layout to extend this class, or it throws ClassCastException.
        return (WidgetStateAvailableItemBinding) inflateInternal(inflater, R.layout.item_widget_state_available,
                root, attachToRoot, bindingComponent);
    }
}
