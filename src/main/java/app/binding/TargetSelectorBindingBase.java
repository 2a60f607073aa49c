package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

/**
 * TargetSelectorBinding with Data Binding annotation processor for
 * the layout. This object provides access to all the Views which have been given IDs.
 * By using the IDs as the fields, the binding resolves the correct View beforehand,
 * and provides it, as a field, for faster access.
 */
public abstract class TargetSelectorBindingBase extends ViewDataBinding {

    @NonNull
    public final Button bttnNext;
    @NonNull
    public final TextView description;
    @NonNull
    public final Guideline guidelineHeader;
    @NonNull
    public final Guideline guidelineHeaderMarginBottom;
    @NonNull
    public final RadioButton rbtGainWeight;
    @NonNull
    public final RadioButton rbtLoseWeight;
    @NonNull
    public final RadioButton rbtMaintainWeight;
    /**
     * The RadioGroup holding the lose, maintain and gain buttons.
     */
    @NonNull
    public final RadioGroup targetSelector;

    /**
     * Views must arrive in this parameter order; the three RadioButtons share a type, so a swap
     * would compile silently.
     */
    protected TargetSelectorBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                        Button bttnNext, TextView description, Guideline guidelineHeader, Guideline guidelineHeaderMarginBottom, RadioButton rbtGainWeight, RadioButton rbtLoseWeight, RadioButton rbtMaintainWeight, RadioGroup targetSelector) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bttnNext = bttnNext;
        this.description = description;
        this.guidelineHeader = guidelineHeader;
        this.guidelineHeaderMarginBottom = guidelineHeaderMarginBottom;
        this.rbtGainWeight = rbtGainWeight;
        this.rbtLoseWeight = rbtLoseWeight;
        this.rbtMaintainWeight = rbtMaintainWeight;
        this.targetSelector = targetSelector;
    }

}
