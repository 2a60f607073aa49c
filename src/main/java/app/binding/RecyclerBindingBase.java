package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import infolist.ListViewModel;

/**
 * RecyclerBinding with Data Binding annotation processor for
 * the layout. This object provides access to all the Views which have been given IDs.
 * By using the IDs as the fields, the binding resolves the correct View beforehand,
 * and provides it, as a field, for faster access.
 */
public abstract class RecyclerBindingBase extends ViewDataBinding {

    /**
     * Required by the layout and set once at construction.
     */
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * The bound list variable for subclasses; it may be null until it is set.
     */
    @Bindable
    protected ListViewModel viewModel;

    protected RecyclerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                  RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

}
