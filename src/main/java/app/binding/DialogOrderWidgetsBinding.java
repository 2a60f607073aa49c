/*
 * The abstract binding of the widget-ordering dialog. A subclass passes the seven views to the
 * constructor, which stores them in final fields. inflate builds the binding from
 * dialog_order_widgets through DataBindingUtil with the app's default component. The cast in
 * inflate holds only while that layout's binding class extends this one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import keto.droid.zenrovel.com.ketodiettracker.R;

/**
 * Base binding of dialog_order_widgets (the widget ordering dialog): the lists of widgets in use
 * and of widgets to add, and the cancel and save buttons. OrderWidgetsDialogBinding binds it.
 */
public abstract class DialogOrderWidgetsBinding extends ViewDataBinding {
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button saveButton;
    @NonNull
    public final ConstraintLayout clMain;
    @NonNull
    public final RecyclerView activeRecycler;
    @NonNull
    public final RecyclerView inactiveRecycler;
    @NonNull
    public final TextView activeTitle;
    @NonNull
    public final TextView inactiveTitle;

    /**
     * Views come in declaration order. Swapping the two buttons, the two recyclers or the two
     * titles would still compile but would bind the wrong view.
     */
    protected DialogOrderWidgetsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        Button cancelButton, Button saveButton, ConstraintLayout clMain,
                                        RecyclerView activeRecycler, RecyclerView inactiveRecycler,
                                        TextView activeTitle, TextView inactiveTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.saveButton = saveButton;
        this.clMain = clMain;
        this.activeRecycler = activeRecycler;
        this.inactiveRecycler = inactiveRecycler;
        this.activeTitle = activeTitle;
        this.inactiveTitle = inactiveTitle;
    }

    @NonNull
    public static DialogOrderWidgetsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                    boolean attachToRoot) {
        // attachToRoot takes effect only when root is non-null; with a null root the view comes
        // back unattached.
        return (DialogOrderWidgetsBinding) inflateInternal(inflater, R.layout.dialog_order_widgets, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
