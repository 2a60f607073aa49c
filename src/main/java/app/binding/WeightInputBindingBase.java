/*
 * Exposes the views of the calculator's weight step as final fields, filled once by the subclass:
 * two EditTexts for the weight, a unit toggle, a next button, guidelines, a barrier and a group.
 * No variables or expressions live here; anything that reads or writes these views does so outside
 * this class.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_calc_weight, the calculator's weight step (legacy form), under the names of their ids; WeightInputBinding fills it.
 */
public abstract class WeightInputBindingBase extends ViewDataBinding {

    /**
     * A Barrier places itself at the furthest edge of the views it references, so views
     * constrained to it move when those views grow.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Barrier barrr;
    @NonNull
    public final android.widget.Button bttnNext;
    @NonNull
    public final android.widget.TextView description;
    @NonNull
    public final android.widget.EditText etxWeight;
    @NonNull
    public final android.widget.EditText etxWeightSt;
    /**
     * Setting this Group's visibility applies it to every view the group references, so one call
     * shows or hides them together.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group groupStVisible;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineHeader;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineHeaderMarginBottom;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineLeft;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineRight;
    /**
     * Typed as a TextView, not a toggle widget, despite its prefix.
     */
    @NonNull
    public final android.widget.TextView tglUnitsSwitch;
    @NonNull
    public final android.widget.TextView txvLabelWeightUnitsSt;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout weightContainer;

    /**
     * Same-typed neighbours (two EditTexts, four Guidelines, several TextViews) let swapped
     * arguments compile, so the arguments must follow the field list in order.
     */
    protected WeightInputBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.constraintlayout.widget.Barrier barrr, android.widget.Button bttnNext, android.widget.TextView description, android.widget.EditText etxWeight, android.widget.EditText etxWeightSt, androidx.constraintlayout.widget.Group groupStVisible, androidx.constraintlayout.widget.Guideline guidelineHeader, androidx.constraintlayout.widget.Guideline guidelineHeaderMarginBottom, androidx.constraintlayout.widget.Guideline guidelineLeft, androidx.constraintlayout.widget.Guideline guidelineRight, android.widget.TextView tglUnitsSwitch, android.widget.TextView txvLabelWeightUnitsSt, androidx.constraintlayout.widget.ConstraintLayout weightContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrr = barrr;
        this.bttnNext = bttnNext;
        this.description = description;
        this.etxWeight = etxWeight;
        this.etxWeightSt = etxWeightSt;
        this.groupStVisible = groupStVisible;
        this.guidelineHeader = guidelineHeader;
        this.guidelineHeaderMarginBottom = guidelineHeaderMarginBottom;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.tglUnitsSwitch = tglUnitsSwitch;
        this.txvLabelWeightUnitsSt = txvLabelWeightUnitsSt;
        this.weightContainer = weightContainer;
    }
}
