/*
 * Binds activity_root: the root DrawerLayout holds a toolbar content frame and a NavigationView
 * with three ImageViews (fbook, twitter, insta), a hashtag line and a build-version line. The
 * constructor maps the view tree into eight slots, passes them to the base class, tags the root
 * and schedules a first pass. The dirty-flag word then drives hasPendingBindings and
 * executeBindings, and executeBindings only clears it because nothing is bound to an expression.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.drawer2.CalendarViewModel;
import keto.droid.zenrovel.com.ketodiettracker.R;

/**
 * Binding of activity_root. The root screen's view model (variable 60, root_viewmodel) is held for
 * the screen's code; the layout binds no expression to it.
 */
public class DrawerNavigationBindingImpl extends DrawerNavigationBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();

    static {
        viewIds.put(R.id.toolbar_content_frame, 1);
        viewIds.put(R.id.nav_view, 2);
        viewIds.put(R.id.fbook, 3);
        viewIds.put(R.id.twitter, 4);
        viewIds.put(R.id.insta, 5);
        viewIds.put(R.id.hashtag, 6);
        viewIds.put(R.id.build_version, 7);
    }

    public DrawerNavigationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIds));
    }
    private DrawerNavigationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the base constructor's parameter order, not slot order: build_version (7),
        // fbook (3), hashtag (6), insta (5), the root (0), nav_view (2), the content frame (1),
        // then twitter (4). A wrong index throws ClassCastException, or silently binds the wrong
        // view where two slots share a type, such as the ImageViews.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (com.google.android.material.navigation.NavigationView) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[4]
            );
        // Drops the tag the layout gave this view for mapBindings; setRootTag then marks the root
        // with this binding instead.
        this.navDrawer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 is the only flag ever set here, and setViewModel sets none, so only
                // invalidateAll makes a pass pending.
                dirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Any other id returns false, which tells the caller the variable is not this layout's. A
        // value under id 60 that is not a CalendarViewModel throws ClassCastException.
        if (60 == variableId) {
            setViewModel((CalendarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CalendarViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing reads mViewModel or any view here, so a pass only clears the flags, and
            // hasPendingBindings turns false.
            this.dirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 2, because field
     * initializers run before the constructor body.
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
}
