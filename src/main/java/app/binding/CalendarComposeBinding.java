/*
 * Binds the expanded calendar layout, whose root FrameLayout holds one ComposeView, and exposes
 * both views through the fields of CalendarExpandedBinding. The public constructor maps the view
 * tree into two slots. The private constructor hands slot 1 and slot 0 to the base class, and
 * invalidateAll then queues the first binding pass. A view model can arrive through setVariable or
 * setViewModel, but executeBindings binds no expression and only clears the dirty flag.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.drawer2.CalendarViewModel;

public class CalendarComposeBinding extends CalendarExpandedBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        // The compose view is found by its id and stored in slot 1, while the root itself always
        // occupies slot 0.
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.calendar_compose, 1);
    }

    public CalendarComposeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings sizes the slot array to 2: the root plus the one id listed in viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, viewIds));
    }
    private CalendarComposeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.compose.ui.platform.ComposeView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            );
        // container is the root view, so clearing its binding tag lets setRootTag then link this
        // binding to the root, where it can be looked up from the view.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag this class sets, and any nonzero value keeps
                // hasPendingBindings true until executeBindings resets it.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 60 is the one variable accepted and is routed to setViewModel. Any other id yields
        // false, so the caller can tell the value was not taken.
        if (60 == variableId) {
            setViewModel((CalendarViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(@Nullable CalendarViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
