/*
 * Keeps a RecyclerView filled with the list view model's items. setViewModel and LiveData changes
 * set bits in mDirtyFlags and request a rebind. executeBindings then zeroes the flags under the
 * lock, re-registers the observer on the current model's LiveData and passes its current list to
 * InfoAdapterKt.setItems. The root view is the RecyclerView itself, so no id map is needed.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.diet.ItemViewModel;
import infolist.InfoAdapterKt;
import infolist.ListViewModel;

/**
 * Binding of fragment_info, the info screen's article list: the list view model's items
 * (variable 33, observed as LiveData in local field 0) go to the RecyclerView through app:items.
 */
public class FragmentInfoBinding extends RecyclerBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIdMap = null;

    // bit 1: items changed, bit 2: view model set, bit 4: full invalidate
    private long mDirtyFlags = -1;

    public FragmentInfoBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        // One slot: the tagged root, which is the list itself.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewIdMap));
    }

    /**
     * The base class gets one local field slot, which holds the registration of the items
     * LiveData.
     */
    private FragmentInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (RecyclerView) bindings[0]);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 33 is info_viewmodel; any other id is not this layout's.
        if (33 == variableId) {
            setViewModel((ListViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Marks bit 2. executeBindings' mask 7 covers it, so the next pass calls getItems on
            // the new model.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the items LiveData registered in executeBindings. Returning true makes
        // the base class schedule a rebind, and that pass reads the new value.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and zeroed under the lock, so a change that arrives during the
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ListViewModel model = viewModel;
        List<ItemViewModel> items = null;
        // Mask 7 covers bits 1, 2 and 4 together, so any dirty reason refreshes the list. For
        // example, a LiveData change leaves 1, and 1 & 7 = 1, so the list is sent again.
        if ((dirtyFlags & 7L) != 0) {
            LiveData<List<ItemViewModel>> itemsLive = model != null ? model.getItems() : null;
            // Moves the observer to the current model's LiveData, or drops it when the model is
            // null. The LiveData is observed only while a lifecycle owner is set on the binding.
            updateLiveDataRegistration(0, itemsLive);
            if (itemsLive != null) {
                items = itemsLive.getValue();
            }
            // Runs even when the model or its value is null, so setItems then receives null.
            InfoAdapterKt.setItems(this.recyclerView, items);
        }
    }
}
