/*
 * Concrete binding for a widget list item that maps the root layout, an add button and two text
 * views and binds no data. It passes the three child views to WidgetStateAvailableItemBinding and
 * keeps the root privately. After one triggered rebind, executeBindings only clears the dirty
 * flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import keto.droid.zenrovel.com.ketodiettracker.R;

public class ListItemWidgetBinding extends WidgetStateAvailableItemBinding {

    /**
     * Kept here because the superclass constructor takes only the three child views.
     */
    private final ConstraintLayout rootLayout;

    public ListItemWidgetBinding(final DataBindingComponent bindingComponent, View root) {
        // Four slots: the tagged root at index 0 and the three ids from sViewIdMap at 1 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewIdMap));
    }

    private ListItemWidgetBinding(final DataBindingComponent bindingComponent, View root,Object[] bindings) {
        // Indexes must match sViewIdMap: 1 is the add button, 2 the name and 3 the description, in
        // the order the superclass expects (button, name, description).
        super(bindingComponent, root, 0
                , (ImageButton) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIdMap = new SparseIntArray();
    static {
        sViewIdMap.put(R.id.bttn_add, 1);
        sViewIdMap.put(R.id.txv_widget_name, 2);
        sViewIdMap.put(R.id.txv_widget_description, 3);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The initializer runs after the superclass constructor returns but before the rest of the
     * constructor body, so invalidateAll then replaces all bits with 1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        // Every variable id is reported as handled and ignored.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
