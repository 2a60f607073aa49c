/*
 * Binds a FrameLayout stub screen with seven views, three images and four texts, found by id and
 * passed to StubBindingBase. Construction maps 8 slots, tags the root with this binding and queues
 * one pass. Because nothing is bound to data, each pass only clears the dirty flag.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SearchAddScanStubBinding extends StubBindingBase  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        // txv_try_stub takes slot 1, and the search, add and scan image and text pairs follow in
        // slots 2 to 7.
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.txv_try_stub, 1);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.imgv_search_stub, 2);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.txv_search_stub, 3);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.imgv_add_stub, 4);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.txv_add_stub, 5);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.imgv_scan_stub, 6);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.txv_scan_stub, 7);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public SearchAddScanStubBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root at 0 and the seven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIds));
    }
    private SearchAddScanStubBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base arguments group the images (add, scan, search) before the texts, so the slots
        // are read in the order 4, 6, 2, 5, 7, 3, 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // The root FrameLayout from slot 0 is held here, not in the base class.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single flag 0x1 marks the initial pass as pending.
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
        // No variable exists to set, yet every id still returns true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flag is reset.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
