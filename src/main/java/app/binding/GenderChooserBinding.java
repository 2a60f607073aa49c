/*
 * Binds the gender chooser screen: its ConstraintLayout root and twelve views found by id, exposed
 * as typed fields of GenderChooserBindingBase. Construction maps the tree into 13 slots, casts
 * them into the base constructor, tags the root with this binding and queues an initial pass. With
 * no variables or observables, that pass and every later one only clear the dirty flag.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GenderChooserBinding extends GenderChooserBindingBase  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        // Slot indices follow these puts, and the private constructor depends on them. For
        // example, bttn_gender_female at slot 12 is the first view argument passed.
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.header, 1);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.guideline_header, 2);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.description, 3);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.guideline_header_margin_bottom, 4);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.imgv_arrow_male, 5);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.imgv_arrow_female, 6);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.imgv_gender_male_ic, 7);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.imgv_gender_female_ic, 8);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.guide_gender_ic, 9);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.guide_arrow, 10);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.bttn_gender_male, 11);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.bttn_gender_female, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public GenderChooserBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root at 0 plus the twelve ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, viewIds));
    }
    private GenderChooserBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base class's alphabetical field order, with bttnGenderFemale first,
        // so the slot indices appear out of sequence.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            );
        // Slot 0 holds the root view, cast to ConstraintLayout and kept private.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x1 makes hasPendingBindings true until the requested pass runs
                // executeBindings.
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
        // Every id is accepted and the value dropped, so callers always see true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass; no view is updated from data.
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
