/*
 * Holds the views of the calculator's body-fat step as final public fields: an
 * ImageScrollNumberPicker with two arrow decorations, an EditText for the percentage, a gender
 * image, a next button, four guidelines and a Group. The subclass finds each view with mapBindings
 * and passes them all through the constructor once. The fields never change after that, and this
 * class binds no variables or expressions itself.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_calc_fat_percent, the calculator's body-fat step (legacy form), under the names of their ids; FatChooserBinding fills it.
 */
public abstract class FatChooserBindingBase extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView arrowDecorationBottom;
    @NonNull
    public final android.widget.ImageView arrowDecorationTop;
    @NonNull
    public final android.widget.Button bttnNext;
    @NonNull
    public final android.widget.LinearLayout bttnShowSelectorContainer;
    @NonNull
    public final android.widget.LinearLayout buttonContainer;
    @NonNull
    public final android.widget.TextView description;
    @NonNull
    public final android.widget.EditText etxFat;
    @NonNull
    public final android.widget.FrameLayout fatChooserDecorationContainer;
    /**
     * A custom view from the presentation.legacy.layouts package, exposed with its own type so
     * callers use its API directly rather than casting.
     */
    @NonNull
    public final keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts.ImageScrollNumberPicker fatPercentageChooserContainer;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout fatPercentageContainer;
    @NonNull
    public final android.widget.LinearLayout fatPercentageTextContainer;
    /**
     * The four Guidelines only position other views inside the ConstraintLayout; they draw
     * nothing, and they are exposed only because they have ids.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineHeader;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineHeaderMarginBottom;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineLeft;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineRight;
    /**
     * Typed as TextView despite its prefix, so code that uses it must treat it as a TextView.
     */
    @NonNull
    public final android.widget.TextView imgvButtonChanger;
    @NonNull
    public final android.widget.ImageView imgvButtonChangerArrow;
    @NonNull
    public final android.widget.ImageView imgvFatGender;
    /**
     * Setting this Group's visibility applies it to every view the group references, so one call
     * shows or hides them together instead of each view separately.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group selectorVisibilityGroup;
    @NonNull
    public final android.widget.TextView txvCalcFooter;

    /**
     * The parameters follow the field order, and several neighbours share a type (the four
     * Guidelines, the ImageViews, the LinearLayouts). A subclass that passes two of them swapped
     * still compiles but binds the wrong view. _localFieldCount sizes the base class's table of
     * observed fields.
     */
    protected FatChooserBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ImageView arrowDecorationBottom, android.widget.ImageView arrowDecorationTop, android.widget.Button bttnNext, android.widget.LinearLayout bttnShowSelectorContainer, android.widget.LinearLayout buttonContainer, android.widget.TextView description, android.widget.EditText etxFat, android.widget.FrameLayout fatChooserDecorationContainer, keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts.ImageScrollNumberPicker fatPercentageChooserContainer, androidx.constraintlayout.widget.ConstraintLayout fatPercentageContainer, android.widget.LinearLayout fatPercentageTextContainer, androidx.constraintlayout.widget.Guideline guidelineHeader, androidx.constraintlayout.widget.Guideline guidelineHeaderMarginBottom, androidx.constraintlayout.widget.Guideline guidelineLeft, androidx.constraintlayout.widget.Guideline guidelineRight, android.widget.TextView imgvButtonChanger, android.widget.ImageView imgvButtonChangerArrow, android.widget.ImageView imgvFatGender, androidx.constraintlayout.widget.Group selectorVisibilityGroup, android.widget.TextView txvCalcFooter) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowDecorationBottom = arrowDecorationBottom;
        this.arrowDecorationTop = arrowDecorationTop;
        this.bttnNext = bttnNext;
        this.bttnShowSelectorContainer = bttnShowSelectorContainer;
        this.buttonContainer = buttonContainer;
        this.description = description;
        this.etxFat = etxFat;
        this.fatChooserDecorationContainer = fatChooserDecorationContainer;
        this.fatPercentageChooserContainer = fatPercentageChooserContainer;
        this.fatPercentageContainer = fatPercentageContainer;
        this.fatPercentageTextContainer = fatPercentageTextContainer;
        this.guidelineHeader = guidelineHeader;
        this.guidelineHeaderMarginBottom = guidelineHeaderMarginBottom;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.imgvButtonChanger = imgvButtonChanger;
        this.imgvButtonChangerArrow = imgvButtonChangerArrow;
        this.imgvFatGender = imgvFatGender;
        this.selectorVisibilityGroup = selectorVisibilityGroup;
        this.txvCalcFooter = txvCalcFooter;
    }
}
