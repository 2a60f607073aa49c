/*
 * Declares the three views of an info row and the item they show. The subclass passes the views
 * in, and mItem keeps the ItemViewModel it last received for binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.diet.ItemViewModel;

/**
 * Views of item_info, one row of the info screen's article list (title, text, right-hand image);
 * PlanItemBinding fills it from its ItemViewModel.
 */
public abstract class InfoRowBinding extends ViewDataBinding {

    /**
     * The mboundView fields are protected: only the subclass that fills them writes into them, and
     * outside code can reach only imageViewRight.
     */
    @NonNull
    protected final TextView mboundView2;

    @NonNull
    public final ImageView imageViewRight;

    @NonNull
    protected final TextView mboundView1;

    @Bindable
    @Nullable
    protected ItemViewModel mItem;

    protected InfoRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             TextView mboundView2, ImageView imageViewRight, TextView mboundView1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mboundView2 = mboundView2;
        this.imageViewRight = imageViewRight;
        this.mboundView1 = mboundView1;
    }
}
