package app.recipe.editor;

import androidx.compose.ui.unit.Dp;

/**
 * Fixed Dp sizes for the recipe editor, shared through one instance.
 */
public final class SizeTokens {
    private static final float smallSize;
    private static final float mediumSize;
    private static final float largeSize;
    private static final float tinySize;

    public static final SizeTokens INSTANCE = new SizeTokens();

    private SizeTokens() {
    }

    static {
        smallSize = Dp.constructor_impl((float) 44);
        largeSize = Dp.constructor_impl((float) 140);
        mediumSize = Dp.constructor_impl((float) 40);
        tinySize = Dp.constructor_impl((float) 18);
    }

    public final float getMediumSize() {
        return mediumSize;
    }

    public final float getTinySize() {
        return tinySize;
    }

    public final float getSmallSize() {
        return smallSize;
    }

    public final float getLargeSize() {
        return largeSize;
    }
}
