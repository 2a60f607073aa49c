/*
 * Builds the binding for a widget row with a remove button, name and description texts, a drag
 * icon and a guideline. mapBindings fills 6 slots, which are cast into the
 * WidgetStateAddedItemBinding fields. The binding has no variables. Its only state is
 * pendingFlags, set by invalidateAll and cleared by executeBindings under this object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import keto.droid.zenrovel.com.ketodiettracker.R;

public class WidgetInUseItemBinding extends WidgetStateAddedItemBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Ids take slots 1 to 5 and the root takes slot 0, so mapBindings gets 6.
        viewIds.put(R.id.bttn_remove, 1);
        viewIds.put(R.id.txv_widget_name, 2);
        viewIds.put(R.id.txv_widget_description, 3);
        viewIds.put(R.id.icon_draggable, 4);
        viewIds.put(R.id.draggable_zone_guideline, 5);
    }

    private final ConstraintLayout rootLayout;
    // bit flags of the values that changed since the last binding
    private long pendingFlags = -1;

    public WidgetInUseItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIds));
    }

    private WidgetInUseItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base order: removeButton gets slot 1, draggableGuideline slot 5,
        // draggableIcon slot 4, widgetDescriptionText slot 3 and widgetNameText slot 2.
        super(bindingComponent, root, 0,
                (android.widget.ImageButton) bindings[1],
                (androidx.constraintlayout.widget.Guideline) bindings[5],
                (android.widget.ImageView) bindings[4],
                (TextView) bindings[3],
                (TextView) bindings[2]);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root layout's tag before setRootTag links this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            // Replaces the initial -1 with 0x1 and schedules the first executeBindings.
            pendingFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and keeps nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            pendingFlags = 0;
        }
    }

}
