/*
 * Builds the search bar binding. mapBindings fills 7 slots (the root plus six views by id), and
 * the private constructor casts them into the base fields. Variable id 1 is the only one accepted,
 * and no view values are ever written, so executeBindings just clears pendingFlags. invalidateAll
 * sets that flag and hasPendingBindings reads it, all under this object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import keto.droid.zenrovel.com.ketodiettracker.R;
import search.SearchState;

public class SearchBarBinding extends SearchBarBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Ids take slots 1 to 6 and the root takes slot 0, so mapBindings is given 7.
        viewIds.put(R.id.rcv_search_result, 1);
        viewIds.put(R.id.ll_search_bar, 2);
        viewIds.put(R.id.search_container, 3);
        viewIds.put(R.id.etx_search_meal, 4);
        viewIds.put(R.id.iv_clear_search_line, 5);
        viewIds.put(R.id.add_activity_manually, 6);
    }

    private final ConstraintLayout rootLayout;
    // bit flags of the values that changed since the last binding
    private long pendingFlags = -1;

    public SearchBarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 7, includedLayouts, viewIds));
    }

    private SearchBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base parameter order: slot 6 (add_activity_manually) first, then
        // the input (4), the clear button (5), the bar (2), the result list (1) and the container
        // (3).
        super(bindingComponent, root, 0,
                (ImageView) bindings[6],
                (EditText) bindings[4],
                (ImageButton) bindings[5],
                (LinearLayout) bindings[2],
                (RecyclerView) bindings[1],
                (LinearLayout) bindings[3]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root layout's tag, then setRootTag links this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 1 returns true; any other id returns false.
        if (1 == variableId) {
            android.support.v4.media.a_2.a(variable);
            setSearchState(null);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Empty body: nothing is stored and no rebind is requested.
     */
    public void setSearchState(@Nullable SearchState searchState) {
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
            // Replaces the initial -1 with 0x2 so a first executeBindings is pending.
            pendingFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
