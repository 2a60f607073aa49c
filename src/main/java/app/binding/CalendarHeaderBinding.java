/*
 * Binds the date range picker header so that its calendar view shows the date held by a
 * CalendarViewModel. Setting the view model marks a dirty bit and schedules a rebind.
 * executeBindings then reads viewModel.getDate(), registers a listener on that ObservableField in
 * observable slot 0, and passes the field's current value to ViewBindings2.setSelectedDate. Later
 * changes to the field arrive through onFieldChange, set another dirty bit and run the same path,
 * so the calendar follows the field without the model being set again. The dirty flags are read
 * and changed under the binding's lock.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.drawer2.CalendarViewModel;

public class CalendarHeaderBinding extends DateRangePickerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        // Nine views found by id fill slots 2 to 10. Slot 1, the calendar view, is not listed
        // here, so mapBindings places it by its binding tag instead.
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.toolbar, 2);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.header_container, 3);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.bttn_toolbar_calendar_left, 4);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.header_content, 5);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.bttn_toolbar_calendar_right, 6);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.bttn_yesterday, 7);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.bttn_today, 8);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.bttn_guide_left, 9);
        viewIds.put(keto.droid.zenrovel.com.ketodiettracker.R.id.bttn_guide_right, 10);
    }

    public CalendarHeaderBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot array has 11 entries: the root, the tagged calendar view and the nine ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewIds));
    }
    private CalendarHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot used for viewModel.date.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[5]
            , (com.archit.calendardaterangepicker.customviews.DateRangeCalendarView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        this.calendarFrame.setTag(null);
        // Both tagged views have their binding tags cleared once they are mapped.
        this.calendarView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit. executeBindings tests the mask 0x7, so this bit
                // alone forces the date to be read and applied.
                dirtyFlags = 0x4L;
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
        if (60 == variableId) {
            setViewModel((CalendarViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(@Nullable CalendarViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x2 records the new model. The rebind that follows reads the new model's date field
            // and moves the listener from the old field to the new one.
            dirtyFlags |= 0x2L;
        }
        // Notifies listeners of the bindable viewModel property, id 60, which is the same id
        // setVariable accepts.
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the ObservableField registered in executeBindings. Returning true
                // tells the base class to schedule a rebind.
                return onDateChanged((androidx.databinding.ObservableField<java.util.Date>) object, fieldId);
        }
        return false;
    }
    private boolean onDateChanged(androidx.databinding.ObservableField<java.util.Date> Date, int fieldId) {
        switch (fieldId) {
            // An ObservableField reports a new value with field id 0, so only that case sets the
            // 0x1 bit; other ids are ignored.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change that arrives during this
            // pass sets fresh bits and gets a pass of its own.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CalendarViewModel viewModel = this.viewModel;
        androidx.databinding.ObservableField<java.util.Date> dateUnwrapped = null;
        java.util.Date dateJavaUtilDate = null;

        if ((dirtyFlags & 0x7L) != 0) {


                // With a null model the field stays null. updateRegistration then drops any
                // listener, and a null date is applied to the calendar.
                if (viewModel != null) {
                    // read viewModel.date
                    dateUnwrapped = viewModel.getDate();
                }
                // Registering again on every pass keeps slot 0 on the current model's field. For
                // example, after setViewModel with a new model the flags are 0x2, so the new field
                // is registered and the old one released.
                updateRegistration(0, dateUnwrapped);


                if (dateUnwrapped != null) {
                    // read viewModel.date.get()
                    dateJavaUtilDate = dateUnwrapped.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for any dirty bit: a changed model (0x2), a changed date (0x1) or invalidateAll
            // (0x4).
            app.ui.binding.ViewBindings2.setSelectedDate(this.calendarView, dateJavaUtilDate);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.date
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
