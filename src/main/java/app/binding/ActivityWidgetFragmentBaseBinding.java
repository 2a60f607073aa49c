/*
 * Gives typed access to the views of the activity widget layout and holds a bindable view model. A
 * concrete subclass finds each view, passes it into the protected constructor in a fixed order,
 * and the public fields stay fixed after that. The class itself pushes no values into the views.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ActivityWidgetFragmentViewModel;

public abstract class ActivityWidgetFragmentBaseBinding extends ViewDataBinding {
    /**
     * The view model slot. A subclass setter writes it, and data binding may read it because of
     * the Bindable annotation.
     */
    @Bindable
    protected ActivityWidgetFragmentViewModel mViewModel;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final DescriptionNameBinding activityFitbitItem;
    @NonNull
    public final ImageButton menuButton;
    @NonNull
    public final ImageButton addActivityButton;
    @NonNull
    public final ImageButton copyActivityButton;
    @NonNull
    public final RecyclerView activityList;
    @NonNull
    public final TextView activityTitle;
    @NonNull
    public final TextView kcalBurnedText;

    /**
     * Views must arrive in exactly this parameter order, because a subclass casts its mapped slots
     * to match it. Adding or reordering a parameter means updating the slot list in every caller.
     * The first three arguments go straight to ViewDataBinding.
     */
    protected ActivityWidgetFragmentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                TextView emptyView, DescriptionNameBinding activityFitbitItem, ImageButton menuButton,
                                                ImageButton addActivityButton, ImageButton copyActivityButton, RecyclerView activityList,
                                                TextView activityTitle, TextView kcalBurnedText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.activityFitbitItem = activityFitbitItem;
        this.menuButton = menuButton;
        this.addActivityButton = addActivityButton;
        this.copyActivityButton = copyActivityButton;
        this.activityList = activityList;
        this.activityTitle = activityTitle;
        this.kcalBurnedText = kcalBurnedText;
    }
}
