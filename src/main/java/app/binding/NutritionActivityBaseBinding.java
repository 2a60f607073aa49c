/*
 * Gives typed access to a screen made of a radio group with five radio buttons, a next button, a
 * description text and two guidelines. It declares no bindable variables. A subclass locates the
 * views and passes them to the protected constructor, after which the public fields are fixed.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class NutritionActivityBaseBinding extends ViewDataBinding {
    @NonNull
    public final RadioGroup activitySelector;
    @NonNull
    public final Button nextButton;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final Guideline headerGuideline;
    @NonNull
    public final Guideline headerMarginBottomGuideline;
    @NonNull
    public final RadioButton extremelyActiveRadio;
    @NonNull
    public final RadioButton lightlyActiveRadio;
    @NonNull
    public final RadioButton moderatelyActiveRadio;
    @NonNull
    public final RadioButton sedentaryRadio;
    @NonNull
    public final RadioButton veryActiveRadio;

    /**
     * The five radio buttons are taken in alphabetical order of their parameter names (extremely,
     * lightly, moderately, sedentary, very), not in the order the subclass maps their ids. A
     * caller must therefore pick its slots by name, not by position.
     */
    protected NutritionActivityBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           RadioGroup activitySelector, Button nextButton, TextView descriptionText,
                                           Guideline headerGuideline, Guideline headerMarginBottomGuideline,
                                           RadioButton extremelyActiveRadio, RadioButton lightlyActiveRadio,
                                           RadioButton moderatelyActiveRadio, RadioButton sedentaryRadio,
                                           RadioButton veryActiveRadio) {
        // _localFieldCount tells ViewDataBinding how many observable fields to watch; the subclass
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.activitySelector = activitySelector;
        this.nextButton = nextButton;
        this.descriptionText = descriptionText;
        this.headerGuideline = headerGuideline;
        this.headerMarginBottomGuideline = headerMarginBottomGuideline;
        this.extremelyActiveRadio = extremelyActiveRadio;
        this.lightlyActiveRadio = lightlyActiveRadio;
        this.moderatelyActiveRadio = moderatelyActiveRadio;
        this.sedentaryRadio = sedentaryRadio;
        this.veryActiveRadio = veryActiveRadio;
    }
}
