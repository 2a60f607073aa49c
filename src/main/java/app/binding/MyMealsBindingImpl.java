/*
 * Wires the recipe popup menu. mapBindings finds the root and the three rows by id, and the
 * constructor passes them to MyMealsBinding. The flag word exists only so hasPendingBindings
 * answers correctly between invalidateAll and the empty executeBindings pass.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import keto.droid.zenrovel.com.ketodiettracker.R;

/**
 * Binding of recipe_menu_popup: three menu rows under the root; it binds no variables.
 */
public class MyMealsBindingImpl extends MyMealsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps the ids of the three rows to slots 1 to 3. The root takes slot 0, which is why
     * mapBindings is asked for four slots.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();

    static {
        viewIds.put(R.id.tv_edit_my_meals, 1);
        viewIds.put(R.id.tv_copy_my_meals, 2);
        viewIds.put(R.id.txv_delete_my_meals, 3);
    }

    public MyMealsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
    }
    private MyMealsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Edit is slot 1 and copy is slot 2, but the base constructor takes copy first, so
        // bindings[2] is passed before bindings[1].
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.menuRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only flag; nothing else sets dirtyFlags between passes.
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
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, a pass only clears the pending flag.
            this.dirtyFlags = 0;
        }
    }
    private  long dirtyFlags = 0xffffffffffffffffL;
}
