/*
 * Binds the weight target selector screen. A ConstraintLayout root holds a radio group of three
 * options, a description, guidelines and a next button, all located by id and exposed through
 * TargetSelectorBindingBase. The constructor maps 9 slots, passes them in the base's field order,
 * tags the root and queues an initial pass. No variables or observables are involved, so every
 * pass just clears the dirty flag.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TargetSelectorBinding extends TargetSelectorBindingBase  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.guideline_header, 1);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.description, 2);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.guideline_header_margin_bottom, 3);
        // The RadioGroup takes slot 4, and its three buttons take slots 5 to 7 (lose, maintain,
        // gain).
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.target_selector, 4);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.rbt_lose_weight, 5);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.rbt_maintain_weight, 6);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.rbt_gain_weight, 7);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.bttn_next, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public TargetSelectorBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewIds));
    }
    private TargetSelectorBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base class's alphabetical order, so the radio buttons arrive as
        // gain (7), lose (5), maintain (6).
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioGroup) bindings[4]
            );
        // Slot 0 is the root layout, kept private.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lone flag 0x1 stands for the whole initial pass.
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
        // Any id returns true and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with zero observable slots there is nothing to watch.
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
