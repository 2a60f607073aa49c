/*
 * Gives typed access to a widget row with a remove button, a drag icon and guideline, and name and
 * description texts. It also offers static inflate methods that create the row from the
 * item_widget_state_added layout. The three-argument form delegates to the four-argument form with
 * the default binding component, and that form casts what inflateInternal returns to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import keto.droid.zenrovel.com.ketodiettracker.R;

public abstract class WidgetStateAddedItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton removeButton;
    @NonNull
    public final Guideline draggableGuideline;
    @NonNull
    public final ImageView draggableIcon;
    @NonNull
    public final TextView widgetDescriptionText;
    @NonNull
    public final TextView widgetNameText;

    /**
     * A subclass must pass the views in this order. The two TextViews come description first, then
     * name, so swapping them would not fail a cast.
     */
    protected WidgetStateAddedItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          ImageButton removeButton, Guideline draggableGuideline, ImageView draggableIcon,
                                          TextView widgetDescriptionText, TextView widgetNameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.removeButton = removeButton;
        this.draggableGuideline = draggableGuideline;
        this.draggableIcon = draggableIcon;
        this.widgetDescriptionText = widgetDescriptionText;
        this.widgetNameText = widgetNameText;
    }

    @NonNull
    public static WidgetStateAddedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                      boolean attachToRoot) {
        // Supplies DataBindingUtil's default component so callers without a custom component can
        // use the shorter form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WidgetStateAddedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                      boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast succeeds only if the binding created for item_widget_state_added extends this
        // class; otherwise it throws ClassCastException.
        return (WidgetStateAddedItemBinding) inflateInternal(inflater, R.layout.item_widget_state_added, root,
                attachToRoot, bindingComponent);
    }
}
