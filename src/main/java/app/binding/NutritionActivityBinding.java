/*
 * Builds the radio-selection screen binding. mapBindings fills 11 slots (the root plus ten views
 * by id), and the private constructor casts them into the base fields. The binding takes no
 * variables, so the flag lifecycle is the only state. invalidateAll sets a bit and schedules a
 * rebind, executeBindings clears it, and hasPendingBindings reports whether it is set, all under
 * this object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import keto.droid.zenrovel.com.ketodiettracker.R;

public class NutritionActivityBinding extends NutritionActivityBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Slot numbers start at 1 because mapBindings puts the root in slot 0. The largest slot is
        // 10, so the array needs 11 entries.
        viewIds.put(R.id.guideline_header, 1);
        viewIds.put(R.id.description, 2);
        viewIds.put(R.id.guideline_header_margin_bottom, 3);
        viewIds.put(R.id.activity_selector, 4);
        viewIds.put(R.id.rbt_act_sedentiary, 5);
        viewIds.put(R.id.rbt_act_lightly, 6);
        viewIds.put(R.id.rbt_act_moderately, 7);
        viewIds.put(R.id.rbt_act_very, 8);
        viewIds.put(R.id.rbt_act_extremely, 9);
        viewIds.put(R.id.bttn_next, 10);
    }

    private final ConstraintLayout rootLayout;
    // bit flags of the values that changed since the last binding
    private long pendingFlags = -1;

    public NutritionActivityBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 11, includedLayouts, viewIds));
    }

    private NutritionActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to fit the base parameters. For example, slot 9 (rbt_act_extremely)
        // is the first radio argument and slot 5 (rbt_act_sedentiary) the fourth. Swapping two of
        // them would silently bind the wrong buttons, since every argument is a RadioButton.
        super(bindingComponent, root, 0,
                (RadioGroup) bindings[4],
                (Button) bindings[10],
                (TextView) bindings[2],
                (Guideline) bindings[1],
                (Guideline) bindings[3],
                (RadioButton) bindings[9],
                (RadioButton) bindings[6],
                (RadioButton) bindings[7],
                (RadioButton) bindings[5],
                (RadioButton) bindings[8]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root layout's own tag, then setRootTag links this binding to root so it can
        // be found from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Overwrites the initial -1 with 0x1 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected void executeBindings() {
        // No values reach the views; the only job is clearing the flag, under the same lock the
        // writers use.
        synchronized (this) {
            pendingFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads the flag under the lock, so a concurrent invalidateAll is not missed.
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields there is nothing observed, so no change can trigger a rebind from
        // here.
        return false;
    }
}
