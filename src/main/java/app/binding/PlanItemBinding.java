/*
 * Binds one list row to an ItemViewModel, showing its description and string value in two text
 * views. setItem stores the item, sets bit 0x1 and schedules a rebind, while invalidateAll sets
 * bit 0x2. executeBindings takes and clears the flags under the lock, then reads the item once and
 * writes both texts if either bit was set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import keto.droid.zenrovel.com.ketodiettracker.R;
import app.diet.ItemViewModel;

public class PlanItemBinding extends InfoRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Only the image view is mapped by id. Slots 1 and 2 are filled by mapBindings from the
        // text views' binding tags, and slot 0 is the root, so 4 slots are needed.
        viewIds.put(R.id.imageViewRight, 3);
    }

    private final LinearLayout view0;
    // bit flags of the values that changed since the last binding
    private long mDirtyFlags = -1;

    public PlanItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                (Object[]) ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
    }

    private PlanItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[2], (android.widget.ImageView) bindings[3],
              (android.widget.TextView) bindings[1]);
        // The inherited text views and the root carry binding tags from the layout; these lines
        // clear them after super has stored the views.
        this.mboundView2.setTag(null);
        this.view0 = (android.widget.LinearLayout) bindings[0];
        this.view0.setTag(null);
        this.mboundView1.setTag(null);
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
        boolean variableSet = true;
        // Variable id 32 goes to setItem; any other id returns false.
        if (32 == variableId) {
            setItem((ItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable ItemViewModel Item) {
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 32 that setVariable accepts, so property listeners on this binding hear
        // about the new item. requestRebind then schedules executeBindings.
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. A pending 0x1 is dropped, but executeBindings tests both
            // bits with mask 0x3, so the item is still read.
            mDirtyFlags = 0x2L;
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
        // Copying and zeroing the flags inside the lock means a setItem that arrives while the
        // views are being written sets its bit again and causes another pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemViewModel item = mItem;

        String description = null;
        java.lang.String stringValue = null;
        // Example: after construction the flags are 0x2. setItem makes them 0x3, and 0x3 & 0x3 is
        // nonzero, so the item is read. With a null item, both strings stay null.
        if ((dirtyFlags & 0x3L) != 0) {

            if (item != null) {
                // read item.description
                description = item.getDescription();
                // read item.stringValue
                stringValue = item.getStringValue();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both texts are written together in one pass, guarded by the same mask test as the
            // read.
            TextViewBindingAdapter.setText(this.mboundView2, stringValue);
            TextViewBindingAdapter.setText(this.mboundView1, description);
        }
    }

}
