/*
 * Holds the look of a calendar view: colours, day paddings, typeface, header and day-name flags,
 * optional range drawables and the first weekday. The constructor fills most fields from app
 * resources through applyDefaults, then lets XML attributes override them through applyAttributes,
 * so attribute colour lookups fall back to those defaults. Setters change single values
 * afterwards, and every path that sets the week offset goes through the 0 to 6 range check in
 * setWeekStartOffset. Nothing here draws; callers read the values through the getters.
 */
package calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import t0.c;
import t0.d_2;
import t0.h_2;

public class CalendarStyle {
    /**
     * Only when this is true does applyAttributes load the start, end and middle drawables;
     * otherwise they stay null.
     */
    private boolean customDrawables;
    private Drawable endDrawable;
    private int dayDisabledColor;
    private float dayPadding;
    private float dayPaddingHorizontal;
    private float dayPaddingVertical;
    private int dayTextColor;
    private Drawable middleDrawable;
    private int rangeColor;
    private int rangeTextColor;
    private int selectedColor;
    private Drawable startDrawable;
    private boolean showDayNames;
    /**
     * Has no setter and applyDefaults leaves it alone, so only applyAttributes can change it from
     * false.
     */
    private boolean showDaysOutsideMonth = false;
    private boolean showHeader;
    private int subtitleColor;
    private int titleColor;
    private int todayColor;
    /**
     * Neither applyDefaults nor applyAttributes sets it, so it stays null until setTypeface is
     * called.
     */
    private Typeface typeface;
    private int weekStartOffset = 0;

    //Sunday is 0

    public CalendarStyle(Context context, AttributeSet attributeSet) {
        // Order matters: defaults must be in place first because applyAttributes passes the
        // current colour fields as fallbacks to getColor.
        applyDefaults(context);
        applyAttributes(context, attributeSet);
    }

    public void setCustomDrawables(boolean z) {
        this.customDrawables = z;
    }

    public void setDayPaddingHorizontal(float f) {
        this.dayPaddingHorizontal = f;
    }

    public void setDayPadding(float f) {
        this.dayPadding = f;
    }

    public void setDayPaddingVertical(float f) {
        this.dayPaddingVertical = f;
    }

    public void setSelectedColor(int i) {
        this.selectedColor = i;
    }

    public void setShowHeader(boolean z) {
        this.showHeader = z;
    }

    public void setRangeColor(int i) {
        this.rangeColor = i;
    }

    public void setWeekStartOffset(int i) {
        // Rejects anything outside 0..6 with a RuntimeException; for example 7 throws and the
        // previous offset is kept.
        if (i < 0 || i > 6) {
            throw new RuntimeException("Week offset can only be between 0 to 6. 0->Sun, 1->Mon, 2->Tue, 3->Wed, 4->Thu, 5->Fri, 6->Sat");
        }
        this.weekStartOffset = i;
    }

    public int getTitleColor() {
        return this.titleColor;
    }

    public int getSubtitleColor() {
        return this.subtitleColor;
    }

    public Typeface getTypeface() {
        return this.typeface;
    }

    public Drawable getMiddleDrawable() {
        return this.middleDrawable;
    }

    public int getDayDisabledColor() {
        return this.dayDisabledColor;
    }

    public int getDayTextColor() {
        return this.dayTextColor;
    }

    public int getRangeTextColor() {
        return this.rangeTextColor;
    }

    public int getTodayColor() {
        return this.todayColor;
    }

    public float getDayPadding() {
        return this.dayPadding;
    }

    public int getSelectedColor() {
        return this.selectedColor;
    }

    public int getRangeColor() {
        return this.rangeColor;
    }

    public int getWeekStartOffset() {
        return this.weekStartOffset;
    }

    public boolean getShowDayNames() {
        return this.showDayNames;
    }

    public boolean isShowDaysOutsideMonth() {
        return this.showDaysOutsideMonth;
    }

    public boolean isCustomDrawables() {
        return this.customDrawables;
    }

    public boolean isShowHeader() {
        return this.showHeader;
    }

    public void setShowDayNames(boolean z) {
        this.showDayNames = z;
    }

    public void applyAttributes(Context context, AttributeSet attributeSet) {
        // With a null attribute set nothing is read and the values from applyDefaults stand.
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, h_2.v, 0, 0);
            try {
                // Boolean flags fall back to false rather than to the current field, so an
                // attribute set that omits them resets any flag changed before this call.
                this.showDayNames = obtainStyledAttributes.getBoolean(h_2.w, false);
                this.showHeader = obtainStyledAttributes.getBoolean(h_2.L, false);
                // Colour lookups fall back to the current field value, so a missing attribute
                // keeps the colour applyDefaults gave it.
                this.selectedColor = obtainStyledAttributes.getColor(h_2.K, this.selectedColor);
                boolean z = obtainStyledAttributes.getBoolean(h_2.G, false);
                this.customDrawables = z;
                if (z) {
                    this.startDrawable = obtainStyledAttributes.getDrawable(h_2.B);
                    this.endDrawable = obtainStyledAttributes.getDrawable(h_2.B);
                    // A missing start or end attribute falls back to the d_2.d or d_2.e drawable
                    // resource.
                    if (this.startDrawable == null) {
                        this.startDrawable = ContextCompat.getDrawable(context, d_2.d);
                    }
                    if (this.endDrawable == null) {
                        this.endDrawable = ContextCompat.getDrawable(context, d_2.e);
                    }
                    // The middle drawable has no fallback and stays null when the attribute is
                    // absent.
                    this.middleDrawable = obtainStyledAttributes.getDrawable(h_2.A);
                }
                this.rangeColor = obtainStyledAttributes.getColor(h_2.M, this.rangeColor);
                this.dayTextColor = obtainStyledAttributes.getColor(h_2.C, this.dayTextColor);
                this.rangeTextColor = obtainStyledAttributes.getColor(h_2.E, this.rangeTextColor);
                this.showDaysOutsideMonth = obtainStyledAttributes.getBoolean(h_2.z, false);
                // All three paddings share one fallback, the c.a dimension as whole pixels, so
                // with an attribute set present an absent dayPadding ends up at c.a instead of the
                // c.b value applyDefaults gave it.
                int dimensionPixelOffset = obtainStyledAttributes.getResources().getDimensionPixelOffset(c.a);
                this.dayPadding = (float) obtainStyledAttributes.getDimensionPixelSize(h_2.I, dimensionPixelOffset);
                this.dayPaddingVertical = (float) obtainStyledAttributes.getDimensionPixelSize(h_2.J, dimensionPixelOffset);
                this.dayPaddingHorizontal = (float) obtainStyledAttributes.getDimensionPixelSize(h_2.H, dimensionPixelOffset);
                this.todayColor = obtainStyledAttributes.getColor(h_2.F, this.todayColor);
                this.titleColor = obtainStyledAttributes.getColor(h_2.x, this.titleColor);
                this.dayDisabledColor = obtainStyledAttributes.getColor(h_2.D, this.dayDisabledColor);
                this.subtitleColor = obtainStyledAttributes.getColor(h_2.y, this.subtitleColor);
                int resourceId = obtainStyledAttributes.getColor(h_2.N, 0);
                // Goes through the range check, so an out-of-range attribute value throws out of
                // the constructor.
                setWeekStartOffset(resourceId);
            } finally {
                // Runs on both the normal and the throwing path; the TypedArray must not be read
                // after this.
                obtainStyledAttributes.recycle();
            }
        }
    }

    /**
     * Sets baseline values from resources: three paddings as float dimensions, all three flags
     * false and eight colours. showDaysOutsideMonth, typeface and the drawables are left as they
     * are.
     */
    public void applyDefaults(Context context) {
        setDayPadding(context.getResources().getDimension(c.b));
        setDayPaddingVertical(context.getResources().getDimension(c.c));
        setDayPaddingHorizontal(context.getResources().getDimension(c.a));
        setShowDayNames(false);
        setShowHeader(false);
        setCustomDrawables(false);
        setSelectedColor(ContextCompat.getColor(context, t0.b_2.g));
        setRangeColor(ContextCompat.getColor(context, t0.b_2.h));
        setDayTextColor(ContextCompat.getColor(context, t0.b_2.c));
        setRangeTextColor(ContextCompat.getColor(context, t0.b_2.e));
        setTodayColor(ContextCompat.getColor(context, t0.b_2.f));
        setTitleColor(ContextCompat.getColor(context, t0.b_2.a));
        setDayDisabledColor(ContextCompat.getColor(context, t0.b_2.d));
        setSubtitleColor(ContextCompat.getColor(context, t0.b_2.b));
        // Resets the first weekday to 0 through the checked setter.
        setWeekStartOffset(0);
    }

    public void setTitleColor(int i){
        titleColor=i;
    }

    public void setSubtitleColor(int i){
        subtitleColor=i;
    }

    public void setTypeface(Typeface typeface){
        this.typeface=typeface;
    }

    public void setDayDisabledColor(int i){
        dayDisabledColor=i;
    }

    public void setDayTextColor(int i){
        dayTextColor=i;
    }


    public void setRangeTextColor(int i){
        rangeTextColor=i;
    }

    public void setTodayColor(int i){
        todayColor=i;
    }

}
