/*
 * Builds the binding for one subscription plan card made of a checkbox, two guidelines, name and
 * price texts with struck-through counterparts, a save text and trial texts. mapBindings fills 15
 * slots (the root plus fourteen views by id), which are handed to SubscriptionPlanBaseBinding in
 * its parameter order. The plan variable is stored but not written into views, so executeBindings
 * only clears pendingFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import keto.droid.zenrovel.com.ketodiettracker.R;
import app.diet.Subscription;

public class SubscriptionPlanBinding extends SubscriptionPlanBaseBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Ids take slots 1 to 14 and the root takes slot 0, so mapBindings gets 15.
        viewIds.put(R.id.guide_left, 1);
        viewIds.put(R.id.guide_right, 2);
        viewIds.put(R.id.chbox_desired_subs_plan, 3);
        viewIds.put(R.id.save_text, 4);
        viewIds.put(R.id.txv_info, 5);
        viewIds.put(R.id.strike_name, 6);
        viewIds.put(R.id.name, 7);
        viewIds.put(R.id.strike_itemSubscriptionPricePerMonthContainer, 8);
        viewIds.put(R.id.strike_itemSubscriptionPrice, 9);
        viewIds.put(R.id.txv_strike_month_or_trial_days, 10);
        viewIds.put(R.id.itemSubscriptionPricePerMonthContainer, 11);
        viewIds.put(R.id.itemSubscriptionPrice, 12);
        viewIds.put(R.id.txv_month_or_trial_days, 13);
        viewIds.put(R.id.txv_trial_summary, 14);
    }

    // bit flags of the values that changed since the last binding
    private long pendingFlags = -1;

    public SubscriptionPlanBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 15, includedLayouts, viewIds));
    }

    private SubscriptionPlanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root ConstraintLayout (slot 0) is passed as the sixth argument instead of being kept
        // in a field here. The checkbox (3) and the two guidelines (1, 2) come first, in the
        // superclass's order.
        super(bindingComponent, root, 0,
                (android.widget.CheckBox) bindings[3],
                (androidx.constraintlayout.widget.Guideline) bindings[1],
                (androidx.constraintlayout.widget.Guideline) bindings[2],
                (TextView) bindings[12],
                (android.widget.LinearLayout) bindings[11],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
                (TextView) bindings[7],
                (TextView) bindings[4],
                (TextView) bindings[9],
                (android.widget.LinearLayout) bindings[8],
                (TextView) bindings[6],
                (android.widget.LinearLayout) bindings[5],
                (TextView) bindings[13],
                (TextView) bindings[10],
                (TextView) bindings[14]);
        // rootLayout is inherited, not declared here, so it must already be assigned when super
        // returns or this call throws NullPointerException.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 63 goes to setSubscriptionPlan; other ids return false.
        if (63 == variableId) {
            setSubscriptionPlan((Subscription) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSubscriptionPlan(@Nullable Subscription subscriptionPlan) {
        this.subscription = subscriptionPlan;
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
            // Replaces the initial -1 with 0x2 so hasPendingBindings is true until executeBindings
            // runs.
            pendingFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
