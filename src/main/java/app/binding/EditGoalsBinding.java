/*
 * Concrete binding for the edit goals layout that only locates views and binds no data. The
 * constructor maps all views once, passes them to EditGoalsBindingBase in that constructor's
 * parameter order, and triggers one rebind. After that, executeBindings merely clears the dirty
 * flag. Because onFieldChange and setVariable do nothing, any content change has to go through the
 * view fields directly.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenrovel.droid.keto.circlediagramcontainer.view.CirclesContainerLayout;
import com.zenrovel.droid.keto.circlediagramcontainer.view.CircularDiagramContainer;

import keto.droid.zenrovel.com.ketodiettracker.R;

public class EditGoalsBinding extends EditGoalsBindingBase {

    public EditGoalsBinding(DataBindingComponent bindingComponent, View root) {
        // 47 slots: index 0 is the tagged root layout and indices 1 to 46 are the ids registered
        // in viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 47, includes, viewIdMap));
    }

    private EditGoalsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must agree with viewIdMap and with the cast type, e.g. 34 is
        // bttn_add_calories and becomes addCaloriesButton; a mismatch fails with
        // ClassCastException or wires the wrong view. The local field count is 0 because nothing
        // observable is registered.
        super(bindingComponent, root, 0, (ImageButton) bindings[34], (ImageButton) bindings[37], (ImageButton) bindings[43], (ImageButton) bindings[40], (Button) bindings[46], (Button) bindings[45], (ImageButton) bindings[32], (ImageButton) bindings[35], (ImageButton) bindings[41], (ImageButton) bindings[38], (CircularDiagramContainer) bindings[4], (CircularDiagramContainer) bindings[10], (CircularDiagramContainer) bindings[22], (CircularDiagramContainer) bindings[16], (CirclesContainerLayout) bindings[3], (Flow) bindings[31], (ImageView) bindings[29], (ConstraintLayout) bindings[0], (AppCompatSeekBar) bindings[33], (AppCompatSeekBar) bindings[36], (AppCompatSeekBar) bindings[42], (AppCompatSeekBar) bindings[39], (SwitchCompat) bindings[30], (CheckBox) bindings[44], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[7], (TextView) bindings[5], (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[12], (AppCompatTextView) bindings[13], (TextView) bindings[11], (AppCompatTextView) bindings[14], (AppCompatTextView) bindings[15], (TextView) bindings[28], (AppCompatTextView) bindings[24], (AppCompatTextView) bindings[25], (TextView) bindings[23], (AppCompatTextView) bindings[26], (AppCompatTextView) bindings[27], (TextView) bindings[1], (TextView) bindings[2], (AppCompatTextView) bindings[18], (AppCompatTextView) bindings[19], (TextView) bindings[17], (AppCompatTextView) bindings[20], (AppCompatTextView) bindings[21]);
        // Starts with every bit set, so hasPendingBindings reports true until the first
        // executeBindings.
        this.dirtyFlags = -1L;
        // The root carries the binding tag; clearing it frees the tag for normal use.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * No included layouts are mapped, so null is passed to mapBindings.
     */
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Indices run 1 to 46 in this order: header texts, then each nutrient's diagram and its
        // texts, the net carbs controls, each nutrient's subtract, seek bar and add controls, and
        // finally the check box and the two buttons.
        viewIdMap.put(R.id.txv_header_edit_goals, 1);
        viewIdMap.put(R.id.txv_label_edit_goals, 2);
        viewIdMap.put(R.id.diagrams_container, 3);
        viewIdMap.put(R.id.container_cal_stats, 4);
        viewIdMap.put(R.id.txv_cal_label, 5);
        viewIdMap.put(R.id.txv_cal_daily_collapsed, 6);
        viewIdMap.put(R.id.txv_cal_daily_expanded, 7);
        viewIdMap.put(R.id.txv_cal_percent_collapsed, 8);
        viewIdMap.put(R.id.txv_cal_percent_expanded, 9);
        viewIdMap.put(R.id.container_carbs_stats, 10);
        viewIdMap.put(R.id.txv_carbs_label, 11);
        viewIdMap.put(R.id.txv_carbs_daily_collapsed, 12);
        viewIdMap.put(R.id.txv_carbs_daily_expanded, 13);
        viewIdMap.put(R.id.txv_carbs_percent_collapsed, 14);
        viewIdMap.put(R.id.txv_carbs_percent_expanded, 15);
        viewIdMap.put(R.id.container_protein_stats, 16);
        viewIdMap.put(R.id.txv_protein_label, 17);
        viewIdMap.put(R.id.txv_protein_daily_collapsed, 18);
        viewIdMap.put(R.id.txv_protein_daily_expanded, 19);
        viewIdMap.put(R.id.txv_protein_percent_collapsed, 20);
        viewIdMap.put(R.id.txv_protein_percent_expanded, 21);
        viewIdMap.put(R.id.container_fat_stats, 22);
        viewIdMap.put(R.id.txv_fat_label, 23);
        viewIdMap.put(R.id.txv_fat_daily_collapsed, 24);
        viewIdMap.put(R.id.txv_fat_daily_expanded, 25);
        viewIdMap.put(R.id.txv_fat_percent_collapsed, 26);
        viewIdMap.put(R.id.txv_fat_percent_expanded, 27);
        viewIdMap.put(R.id.txv_count_net_carbs_label, 28);
        viewIdMap.put(R.id.iv_net_carbs_info, 29);
        viewIdMap.put(R.id.swt_count_net_carbs, 30);
        viewIdMap.put(R.id.flow_edit, 31);
        viewIdMap.put(R.id.bttn_subt_calories, 32);
        viewIdMap.put(R.id.sbr_cal, 33);
        viewIdMap.put(R.id.bttn_add_calories, 34);
        viewIdMap.put(R.id.bttn_subt_carbs, 35);
        viewIdMap.put(R.id.sbr_carbs, 36);
        viewIdMap.put(R.id.bttn_add_carbs, 37);
        viewIdMap.put(R.id.bttn_subt_protein, 38);
        viewIdMap.put(R.id.sbr_protein, 39);
        viewIdMap.put(R.id.bttn_add_protein, 40);
        viewIdMap.put(R.id.bttn_subt_fat, 41);
        viewIdMap.put(R.id.sbr_fat, 42);
        viewIdMap.put(R.id.bttn_add_fat, 43);
        viewIdMap.put(R.id.tv_advanced, 44);
        viewIdMap.put(R.id.bttn_start_diet, 45);
        viewIdMap.put(R.id.bttn_reset, 46);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 1 is used because there is nothing else to track.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Declared after its first use, which Java allows; with no initializer, the constructor's -1
     * holds until invalidateAll replaces it with 1.
     */
    private long dirtyFlags;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled and discards the value, since executeBindings reads
        // none.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole binding pass; it lets hasPendingBindings return false
            // afterwards.
            this.dirtyFlags = 0L;
        }
    }
}
