/*
 * Wraps a layout whose root view is itself a ProgressBar. There are no variables and no child
 * views, so mapBindings fills a single slot and executeBindings only clears the pending flag that
 * invalidateAll sets.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ProgressBarBinding extends BaseViewBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;

    /**
     * A null id map means no child is looked up by id; the one slot is the root.
     */
    @Nullable
    private static final SparseIntArray viewIds = null;

    private final ProgressBar progressBar;
    // bit flags of the values that changed since the last binding
    private long mDirtyFlags = -1;

    public ProgressBarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 1, includedLayouts, viewIds));
    }

    private ProgressBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root view, cast to ProgressBar, so the layout's root must be a ProgressBar
        // or the cast throws.
        this.progressBar = (ProgressBar) bindings[0];
        // Clears the root's layout tag before setRootTag links this binding to root.
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing it.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the initial -1 with 0x1 until executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
