/*
 * Builds the binding for a widget ordering dialog with two titled lists and cancel and save
 * buttons. mapBindings fills 8 slots (the root plus seven views by id), and the constructor passes
 * them to DialogOrderWidgetsBinding in that class's parameter order. The binding has no variables.
 * Its only state is mDirtyFlags, set by invalidateAll and cleared by executeBindings under this
 * object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import keto.droid.zenrovel.com.ketodiettracker.R;

public class OrderWidgetsDialogBinding extends DialogOrderWidgetsBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Ids get slots 1 to 7, and slot 0 is the root, which gives the 8 passed to mapBindings.
        viewIds.put(R.id.cl_main, 1);
        viewIds.put(R.id.txv_dialog_order_widgets_in_use_title, 2);
        viewIds.put(R.id.txv_dialog_order_widgets_to_add_title, 3);
        viewIds.put(R.id.rcv_dialog_order_widgets_in_use_list, 4);
        viewIds.put(R.id.rcv_dialog_order_widgets_to_add_list, 5);
        viewIds.put(R.id.bttn_dialog_order_widgets_cancel, 6);
        viewIds.put(R.id.bttn_dialog_order_widgets_save, 7);
    }

    private final ConstraintLayout mboundView0;
    // bit flags of the values that changed since the last binding
    private long mDirtyFlags = -1;

    public OrderWidgetsDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 8, includedLayouts, viewIds));
    }

    private OrderWidgetsDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order is the superclass's, not the slot order: cancel and save buttons (6,
        // 7), the cl_main container (1), the two lists (4, 5), then the two titles (2, 3).
        super(bindingComponent, root, 0,
                (android.widget.Button) bindings[6],
                (android.widget.Button) bindings[7],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[1],
                (androidx.recyclerview.widget.RecyclerView) bindings[4],
                (androidx.recyclerview.widget.RecyclerView) bindings[5],
                (android.widget.TextView) bindings[2],
                (android.widget.TextView) bindings[3]);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root layout's tag before setRootTag links this binding to root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the initial -1 with 0x1 so hasPendingBindings stays true until the
            // scheduled executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every local field id falls to the default, so no field change causes a rebind.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and keeps nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is all this does; no view values are set.
            mDirtyFlags = 0;
        }
    }

}
