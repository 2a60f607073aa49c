/*
 * Binds the weight input screen: a ConstraintLayout root with thirteen views found by id, exposed
 * through WeightInputBindingBase. Among them are two weight EditTexts, a units label and switch, a
 * Barrier and a Group. The public constructor maps 14 slots, and the private one casts them into
 * the base constructor's order, then tags the root and queues an initial pass. Nothing is bound to
 * data, so each pass only resets the dirty flag.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WeightInputBinding extends WeightInputBindingBase  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.guideline_header, 1);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.description, 2);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.guideline_header_margin_bottom, 3);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.weight_container, 4);
        // Slots 5 and 6 hold the units label and the units switch, both cast to TextView in the
        // constructor.
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.txv_label_weight_units_st, 5);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.tgl_units_switch, 6);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.barrr, 7);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.group_st_visible, 8);
        // The two weight inputs are etx_weight_st at slot 9 and etx_weight at slot 10;
        // group_st_visible at slot 8 is the Group passed alongside them.
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.etx_weight_st, 9);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.etx_weight, 10);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.guideline_left, 11);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.guideline_right, 12);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.bttn_next, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public WeightInputBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root at 0 and thirteen ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includedLayouts, viewIds));
    }
    private WeightInputBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, starting with the Barrier from
        // slot 7, so any reordering of the base signature must be mirrored here.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[7]
            , (android.widget.Button) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[9]
            , (androidx.constraintlayout.widget.Group) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            );
        // The root from slot 0, kept privately.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 marks the pending initial pass.
                dirtyFlags = 0x1L;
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
        // Every id is accepted and its value ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flag is all the pass does; afterwards hasPendingBindings reports false.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
