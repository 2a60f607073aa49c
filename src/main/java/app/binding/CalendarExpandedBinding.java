/*
 * Abstract base for the expanded calendar binding. It holds the ComposeView, its FrameLayout
 * container and a bindable CalendarViewModel, and its static inflate methods build a binding from
 * the legacy calendar container layout. Subclasses such as CalendarComposeBinding supply the
 * mapped views through the protected constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.drawer2.CalendarViewModel;

import keto.droid.zenrovel.com.ketodiettracker.R;

public abstract class CalendarExpandedBinding extends ViewDataBinding {

    @NonNull
    public final ComposeView calendarCompose;
    @NonNull
    public final FrameLayout container;
    @Bindable
    protected CalendarViewModel viewModel;

    /**
     * _localFieldCount is the number of observable slots the base class tracks; the compose
     * subclass passes 0.
     */
    protected CalendarExpandedBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      ComposeView calendarCompose, FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.calendarCompose = calendarCompose;
        this.container = container;
    }

    @NonNull
    public static CalendarExpandedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CalendarExpandedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with a null parent and attachToParent false, so the caller must add the
        // returned root view to a hierarchy itself.
        return ViewDataBinding.<CalendarExpandedBinding>inflateInternal(inflater, R.layout.layout_calendar_expanded_legacy_container, null, false, component);
    }

}
