/*
 * Binds the fat percentage chooser screen: a ConstraintLayout root and twenty views located by id,
 * handed to FatChooserBindingBase as typed fields. The public constructor maps the tree into 21
 * slots, and the private one casts each slot to its view type in the order the base constructor
 * expects. There are no variables or expressions. setVariable stores nothing, no observables are
 * registered, and a binding pass only clears the dirty flag that invalidateAll set.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FatChooserBinding extends FatChooserBindingBase  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        // Each id maps to a fixed slot index, and the private constructor reads these indices
        // back, so changing one means changing the matching cast below.
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.guideline_header, 1);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.description, 2);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.guideline_header_margin_bottom, 3);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.fat_chooser_decoration_container, 4);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.fat_percentage_chooser_container, 5);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.imgv_fat_gender, 6);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.selector_visibility_group, 7);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.arrow_decoration_top, 8);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.arrow_decoration_bottom, 9);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.bttn_show_selector_container, 10);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.imgv_button_changer, 11);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.imgv_button_changer_arrow, 12);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.button_container, 13);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.txv_calc_footer, 14);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.bttn_next, 15);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.fat_percentage_container, 16);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.fat_percentage_text_container, 17);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.etx_fat, 18);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.guideline_left, 19);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.guideline_right, 20);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FatChooserBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots: the root at index 0 plus the twenty ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, includedLayouts, viewIds));
    }
    private FatChooserBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked. Arguments follow the
        // base constructor's parameter order, not slot order, which is why slot 9 comes first.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.Button) bindings[15]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[18]
            , (android.widget.FrameLayout) bindings[4]
            , (keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts.ImageScrollNumberPicker) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[19]
            , (androidx.constraintlayout.widget.Guideline) bindings[20]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.Group) bindings[7]
            , (android.widget.TextView) bindings[14]
            );
        // Slot 0 is the root itself; it is kept privately rather than exposed through the base
        // class.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's binding tag before setRootTag records this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, and it stays set until the scheduled pass calls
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
        // Returns true for every id and ignores the value; nothing in this class holds a variable.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag, since no expression writes to the views; afterwards
            // hasPendingBindings returns false.
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
