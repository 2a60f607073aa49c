/*
 * Declares the binding for the calendar toolbar layout: final references to its two arrow buttons,
 * month label, calendar container, header container and toolbar, plus two view-model slots that a
 * subclass reads when it binds. The static inflate methods inflate
 * R.layout.layout_basic_calendar_toolbar with no parent and without attaching, then cast the
 * result to this type, so that layout must resolve to a subclass of this class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.drawer2.CalendarViewModel;
import app.stats.DietStatsViewModel;
import keto.droid.zenrovel.com.ketodiettracker.R;

public abstract class CalendarToolbarBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageButton previousButton;
    @NonNull
    public final AppCompatImageButton nextButton;
    @NonNull
    public final FrameLayout calendarContainer;
    @NonNull
    public final ConstraintLayout headerContainer;
    @NonNull
    public final TextView monthLabel;
    @NonNull
    public final Toolbar toolbar;
    /**
     * May be null; the concrete binding then binds the label with stats index 0 and a null date.
     */
    protected DietStatsViewModel statsViewModel;
    protected CalendarViewModel viewModel;

    protected CalendarToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageButton previousButton, AppCompatImageButton nextButton, FrameLayout calendarContainer, ConstraintLayout headerContainer, TextView monthLabel, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.calendarContainer = calendarContainer;
        this.headerContainer = headerContainer;
        this.monthLabel = monthLabel;
        this.toolbar = toolbar;
    }

    public static CalendarToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the process-wide default DataBindingComponent, so a custom component has to be
        // passed through the two-argument overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CalendarToolbarBinding inflate(@NonNull LayoutInflater inflater,
            Object component) {
        return (CalendarToolbarBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.layout_basic_calendar_toolbar, null, false, component);
    }
}
