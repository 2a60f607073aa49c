/*
 * Holds the views of a subscription plan row as final fields, plus the Subscription the row was
 * last bound to. The subclass finds the views, passes them in constructor order and implements
 * setSubscriptionPlan, which stores the plan for getSubscription to return. Until a plan is set,
 * getSubscription returns null.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.diet.Subscription;

/**
 * Views of item_subscription, one plan row of the purchase sheet, under the names that
 * SubscriptionViewHolder reads; SubscriptionPlanBinding fills them in its constructor order.
 */
public abstract class SubscriptionPlanBaseBinding extends ViewDataBinding {

    /**
     * Typed as a CheckBox, whatever its name suggests.
     */
    @NonNull
    public final CheckBox swReminders;
    @NonNull
    public final Guideline guideLeft;
    @NonNull
    public final Guideline guideRight;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final LinearLayout pricePerMonthContainer;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvSave;
    @NonNull
    public final TextView tvOldPricePerMonth;
    /**
     * A LinearLayout, not a TextView, despite its prefix.
     */
    @NonNull
    public final LinearLayout tvSubtitleOld;
    @NonNull
    public final TextView tvOldPrice;
    @NonNull
    public final LinearLayout llOffer;
    @NonNull
    public final TextView tvFreeItem;
    @NonNull
    public final TextView tvPer;
    @NonNull
    public final TextView tvSubtitleNew;

    @Nullable
    protected Subscription subscription;

    /**
     * Nine TextViews and three LinearLayouts sit among the parameters, so two swapped arguments
     * still compile but bind the wrong views. The order must match the field list exactly.
     */
    protected SubscriptionPlanBaseBinding(Object bindingComponent, View root, int localFieldCount,
            CheckBox swReminders, Guideline guideLeft, Guideline guideRight, TextView tvPrice,
            LinearLayout pricePerMonthContainer, ConstraintLayout rootLayout, TextView tvTitle,
            TextView tvSave, TextView tvOldPricePerMonth, LinearLayout tvSubtitleOld,
            TextView tvOldPrice, LinearLayout llOffer, TextView tvFreeItem, TextView tvPer,
            TextView tvSubtitleNew) {
        super(bindingComponent, root, localFieldCount);
        this.swReminders = swReminders;
        this.guideLeft = guideLeft;
        this.guideRight = guideRight;
        this.tvPrice = tvPrice;
        this.pricePerMonthContainer = pricePerMonthContainer;
        this.rootLayout = rootLayout;
        this.tvTitle = tvTitle;
        this.tvSave = tvSave;
        this.tvOldPricePerMonth = tvOldPricePerMonth;
        this.tvSubtitleOld = tvSubtitleOld;
        this.tvOldPrice = tvOldPrice;
        this.llOffer = llOffer;
        this.tvFreeItem = tvFreeItem;
        this.tvPer = tvPer;
        this.tvSubtitleNew = tvSubtitleNew;
    }

    @Nullable
    public Subscription getSubscription() {
        return subscription;
    }

    public abstract void setSubscriptionPlan(@Nullable Subscription subscriptionPlan);
}
