/*
 * Keeps the month label in sync with two observables and forwards arrow clicks to the calendar
 * view model. Setters and observable callbacks only OR bits into mDirtyFlags under the instance
 * lock and request a rebind. executeBindings later takes and clears those bits, re-registers the
 * observables and redraws the label. The bits are 1 for a stats index change, 2 for a date change,
 * 4 when the stats view model is set, 8 when the calendar view model is set, and 16 for a full
 * invalidation.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.ViewBindings2;
import app.callback.ClickListener;
import app.drawer2.CalendarViewModel;
import app.stats.DietStatsViewModel;
import keto.droid.zenrovel.com.ketodiettracker.R;

import java.util.Date;

public class CalendarToolbarBindingImpl extends CalendarToolbarBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIdMap = new SparseIntArray();
    private long mDirtyFlags;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;

    public CalendarToolbarBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: indices 0 to 3 hold the tagged root, arrow buttons and label, and indices 4
        // and 5 come from the ids in sViewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewIdMap));
    }

    private CalendarToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves registration ids 0 and 1 for the stats index and date
        // observables that executeBindings registers.
        super(bindingComponent, root, 2, (AppCompatImageButton) bindings[1], (AppCompatImageButton) bindings[3], (FrameLayout) bindings[0], (ConstraintLayout) bindings[5], (TextView) bindings[2], (Toolbar) bindings[4]);
        this.mDirtyFlags = -1L;
        this.previousButton.setTag(null);
        this.nextButton.setTag(null);
        this.calendarContainer.setTag(null);
        this.monthLabel.setTag(null);
        setRootTag(root);
        // Source ids 1 and 2 are what _internalCallbackOnClick receives to tell the previous
        // button from the next one.
        this.mCallback2 = new ClickListener(this, 1);
        this.mCallback3 = new ClickListener(this, 2);
        invalidateAll();
    }

    static {
        sViewIdMap.put(R.id.toolbar, 4);
        sViewIdMap.put(R.id.header_container, 5);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 29 and 60 are the only variable ids this binding accepts; any other id returns false to
        // signal that it was not handled.
        if (29 == variableId) {
            setStatsViewModel((DietStatsViewModel) variable);
            return true;
        } else if (60 != variableId) {
            return false;
        } else {
            setViewModel((CalendarViewModel) variable);
            return true;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeStatsIndex((ObservableInt) object, fieldId);
            case 1:
                return onChangeViewModelDate((ObservableField<Date>) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeStatsIndex(ObservableInt statsIndex, int fieldId) {
        // Only fieldId 0, a change of the whole observable, marks the binding dirty; other field
        // ids are ignored.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onChangeViewModelDate(ObservableField<Date> viewModelDate, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        Date date;
        int visitDataIndex;
        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives during binding sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        DietStatsViewModel statsViewModel = this.statsViewModel;
        CalendarViewModel viewModel = this.viewModel;
        // Mask 31 covers every bit, so any pending change re-reads both observables; e.g. after
        // setViewModel alone the flags are 8, 31 & 8 is nonzero, and both registrations and the
        // label are refreshed.
        if ((31 & dirtyFlags) != 0) {
            ObservableInt statsIndex = statsViewModel != null ? statsViewModel.getStatsIndex() : null;
            // Passing null drops a previous registration, so swapping or clearing a view model
            // stops updates from the old observable.
            updateRegistration(0, statsIndex);
            ObservableField<Date> viewModelDate = viewModel != null ? viewModel.getDate() : null;
            updateRegistration(1, viewModelDate);
            visitDataIndex = statsIndex != null ? statsIndex.get() : 0;
            if (viewModelDate != null) {
                date = viewModelDate.get();
            } else {
                date = null;
            }
        } else {
            visitDataIndex = 0;
            date = null;
        }
        // Listeners are attached only on a full invalidation, which the constructor triggers,
        // because the callbacks read this.viewModel at click time rather than capturing it.
        if ((16 & dirtyFlags) != 0) {
            this.previousButton.setOnClickListener(this.mCallback2);
            this.nextButton.setOnClickListener(this.mCallback3);
        }
        if ((dirtyFlags & 31) != 0) {
            ViewBindings2.bindDateLabel(this.monthLabel, date, visitDataIndex);
        }
    }

    public void setStatsViewModel(@Nullable DietStatsViewModel statsViewModel) {
        this.statsViewModel = statsViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    public void setViewModel(@Nullable CalendarViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        CalendarViewModel viewModel;
        if (sourceId != 1) {
            // A click while no calendar view model is set does nothing.
            if (sourceId == 2 && (viewModel = this.viewModel) != null) {
                viewModel.onNextClick();
            }
        } else if (this.viewModel != null) {
            this.viewModel.onPreviousClick();
        }
    }
}
