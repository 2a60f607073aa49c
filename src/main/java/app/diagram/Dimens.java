/*
 * Supplies fixed spacing sizes and a divider width through a singleton whose getters read static
 * values set once when the class loads.
 */
package app.diagram;

import androidx.compose.ui.unit.Dp;

public final class Dimens {
    public static final Dimens INSTANCE;
    /**
     * Static finals assigned only in the static block below; every getter reads them, so INSTANCE
     * carries no state of its own.
     */
    private static final float compactSpacing;
    private static final float largeSpacing;
    private static final float mediumSpacing;
    private static final float smallSpacing;
    private static final float tinySpacing;
    private static final float xLargeSpacing;
    private static final float xxLargeSpacing;
    private static final float dividerWidth;

    private Dimens() {
    }

    public final float getCompactSpacing() {
        return compactSpacing;
    }

    public final float getLargeSpacing() {
        return largeSpacing;
    }

    public final float getXxLargeSpacing() {
        return xxLargeSpacing;
    }

    public final float getXLargeSpacing() {
        return xLargeSpacing;
    }

    public final float getTinySpacing() {
        return tinySpacing;
    }

    public final float getSmallSpacing() {
        return smallSpacing;
    }

    public final float getMediumSpacing() {
        return mediumSpacing;
    }

    /** The width of the lines between a ring's meal sectors. */
    public final float getDividerWidth() {
        return dividerWidth;
    }

    static {
        INSTANCE = new Dimens();
        // Tiny, small and compact spacing all take this base of 4, so editing base moves all three
        // at once.
        float base = (float)4;
        tinySpacing = (base);
        smallSpacing = (base);
        mediumSpacing = ((float)6);
        compactSpacing = (base);
        // Values are stored as plain floats, with no unit conversion done in this class.
        largeSpacing = ((float)10);
        xLargeSpacing = ((float)22);
        xxLargeSpacing = ((float)18);
        dividerWidth = ((float)2);
    }
}
