/*
 * Abstract holder for the gender chooser's views. The protected constructor passes the binding
 * component, root and observable count to ViewDataBinding and stores twelve views in public final
 * fields. Fields are declared and assigned in alphabetical order, and GenderChooserBinding passes
 * its mapped slots in that same order.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * GenderChooserBinding with Data Binding annotation processor for
 * the layout. This object provides access to all the Views which have been given IDs.
 * By using the IDs as the fields, the binding resolves the correct View beforehand,
 * and provides it, as a field, for faster access.
 */
public abstract class GenderChooserBindingBase extends ViewDataBinding {

    /**
     * The female gender button, typed as a TextView; GenderChooserBinding fills it from slot 12.
     */
    @NonNull
    public final TextView bttnGenderFemale;
    @NonNull
    public final TextView bttnGenderMale;
    @NonNull
    public final TextView description;
    /**
     * The guidelines are exposed as fields, so code can read or move these layout anchors
     * directly.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideArrow;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideGenderIc;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineHeader;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineHeaderMarginBottom;
    @NonNull
    public final TextView header;
    /**
     * Arrow images for each gender, filled from slots 6 (female) and 5 (male).
     */
    @NonNull
    public final ImageView imgvArrowFemale;
    @NonNull
    public final ImageView imgvArrowMale;
    /**
     * Gender icons, filled from slots 8 (female) and 7 (male).
     */
    @NonNull
    public final ImageView imgvGenderFemaleIc;
    @NonNull
    public final ImageView imgvGenderMaleIc;

    protected GenderChooserBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                       TextView bttnGenderFemale, TextView bttnGenderMale, TextView description, androidx.constraintlayout.widget.Guideline guideArrow, androidx.constraintlayout.widget.Guideline guideGenderIc, androidx.constraintlayout.widget.Guideline guidelineHeader, androidx.constraintlayout.widget.Guideline guidelineHeaderMarginBottom, TextView header, ImageView imgvArrowFemale, ImageView imgvArrowMale, ImageView imgvGenderFemaleIc, ImageView imgvGenderMaleIc) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bttnGenderFemale = bttnGenderFemale;
        this.bttnGenderMale = bttnGenderMale;
        this.description = description;
        this.guideArrow = guideArrow;
        this.guideGenderIc = guideGenderIc;
        this.guidelineHeader = guidelineHeader;
        this.guidelineHeaderMarginBottom = guidelineHeaderMarginBottom;
        this.header = header;
        this.imgvArrowFemale = imgvArrowFemale;
        this.imgvArrowMale = imgvArrowMale;
        this.imgvGenderFemaleIc = imgvGenderFemaleIc;
        this.imgvGenderMaleIc = imgvGenderMaleIc;
    }

}
