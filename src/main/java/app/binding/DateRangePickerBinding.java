/*
 * Declares the binding for a date range picker layout: final references to its apply and cancel
 * buttons, two arrow icons, two guidelines, a tab strip with its linear container, the range
 * calendar view inside a frame, and the root constraint layout, plus a slot for the calendar view
 * model.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.drawer2.CalendarViewModel;

import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView;
import com.google.android.material.tabs.TabLayout;

public abstract class DateRangePickerBinding extends ViewDataBinding {
    @NonNull
    public final Button applyButton;
    @NonNull
    public final ImageView endArrowIcon;
    @NonNull
    public final Guideline endGuideline;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final FrameLayout calendarFrame;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final LinearLayout tabsContainer;
    @NonNull
    public final DateRangeCalendarView calendarView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final Guideline startGuideline;
    @NonNull
    public final ImageView startArrowIcon;
    /**
     * No setter is declared in this class, so the view model has to be assigned through a
     * subclass.
     */
    protected CalendarViewModel viewModel;

    /**
     * Parameters arrive in a different order from the field declarations, so a subclass must pass
     * views in this constructor's order, starting with the start and end guidelines, not in
     * declaration order.
     */
    protected DateRangePickerBinding(Object _bindingComponent, View _root, int _localFieldCount, Guideline startGuideline, Guideline endGuideline, Button applyButton, ImageView startArrowIcon, ImageView endArrowIcon, Button cancelButton, FrameLayout calendarFrame, LinearLayout tabsContainer, TabLayout tabLayout, DateRangeCalendarView calendarView, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.applyButton = applyButton;
        this.startArrowIcon = startArrowIcon;
        this.endArrowIcon = endArrowIcon;
        this.cancelButton = cancelButton;
        this.calendarFrame = calendarFrame;
        this.tabsContainer = tabsContainer;
        this.tabLayout = tabLayout;
        this.calendarView = calendarView;
        this.rootLayout = rootLayout;
    }
}
