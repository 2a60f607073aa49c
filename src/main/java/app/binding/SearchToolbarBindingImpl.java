/*
 * Builds the info screen's binding. mapBindings collects the root and four views found through
 * sViewIdMap, and the constructor passes the four to SearchToolbarBinding. setViewModel stores the
 * model, sets bit 1, notifies property 33 and requests a rebind. executeBindings only clears the
 * flags, because no view depends on the model.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import infolist.ListViewModel;
import keto.droid.zenrovel.com.ketodiettracker.R;

/**
 * Binding of activity_info: maps the toolbar, search field, info text and content frame by id and
 * holds the list view model (variable 33); nothing in the layout is bound to an expression.
 */
public class SearchToolbarBindingImpl extends SearchToolbarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIdMap = new SparseIntArray();

    static {
        sViewIdMap.put(R.id.toolbar, 1);
        sViewIdMap.put(R.id.search_view, 2);
        sViewIdMap.put(R.id.info_text, 3);
        sViewIdMap.put(R.id.content_frame, 4);
    }

    // bit 1: view model set, bit 2: full invalidate
    private long mDirtyFlags = -1;

    public SearchToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // Slot 0 is the tagged root; 1 to 4 are found by the ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewIdMap));
    }

    private SearchToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root. The base class has no field for it, so it is read only to clear
        // its tag.
        super(bindingComponent, root, 0, (Toolbar) bindings[1], (SearchView) bindings[2], (TextView) bindings[3],
                (FrameLayout) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending bit 1 is replaced by bit 2; either bit makes
            // hasPendingBindings true.
            mDirtyFlags = 2L;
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

    @Override
    public void setViewModel(@Nullable ListViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // The OR keeps bits that are already pending; for example, after invalidateAll the
            // word is 2 and becomes 3.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(33);
        // A rebind is requested even though the pass writes nothing, so hasPendingBindings stays
        // true until that pass runs.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
