/*
 * Builds the activity widget binding from an inflated view tree. mapBindings collects the root and
 * eight views found by id into one array, and the private constructor casts each slot into the
 * base fields. The single accepted variable, the view model, is stored but never written into a
 * view, so executeBindings only clears the pending flag. That flag is one long, guarded by this
 * object's lock: invalidateAll sets it and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import keto.droid.zenrovel.com.ketodiettracker.R;
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ActivityWidgetFragmentViewModel;

public class ActivityWidgetFragmentBinding extends ActivityWidgetFragmentBaseBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 belongs to the root, so the ids
     * start at 1 and mapBindings gets 9 slots.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.item_activity_fitbit, 1);
        viewIds.put(R.id.txv_activity, 2);
        viewIds.put(R.id.iv_food_widget_menu, 3);
        viewIds.put(R.id.txv_kcal_burned, 4);
        viewIds.put(R.id.main_add_activity, 5);
        viewIds.put(R.id.main_copy_activity, 6);
        viewIds.put(R.id.rcv_activity_list, 7);
        viewIds.put(R.id.empty_view, 8);
    }

    private final ConstraintLayout rootLayout;
    // bit flags of the values that changed since the last binding
    private long pendingFlags = -1;

    public ActivityWidgetFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 9, includedLayouts, viewIds));
    }

    private ActivityWidgetFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are taken in the base constructor's parameter order, not the id order. For
        // example, slot 8 (empty_view) is the first view argument. The fitbit item is wrapped with
        // DescriptionNameBinding.bind only when its view was found; otherwise null is passed.
        super(bindingComponent, root, 0,
                (TextView) bindings[8],
                bindings[1] != null ? DescriptionNameBinding.bind((View) bindings[1]) : null,
                (ImageButton) bindings[3],
                (ImageButton) bindings[5],
                (ImageButton) bindings[6],
                (RecyclerView) bindings[7],
                (TextView) bindings[2],
                (TextView) bindings[4]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the layout's tag on the root layout, then setRootTag links this binding to root
        // so the binding can be looked up from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The field initializer's -1 is replaced here by 0x2, and a rebind is scheduled, so the
        // first frame runs executeBindings.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 2 is accepted: it goes to setViewModel and returns true. Any other id
        // returns false, so the caller knows this binding does not own it.
        if (2 == variableId) {
            setViewModel((ActivityWidgetFragmentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ActivityWidgetFragmentViewModel viewModel) {
        // Only stores the model. No pending bit is set and no rebind is requested.
        this.mViewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            pendingFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
