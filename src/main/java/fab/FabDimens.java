package fab;

import androidx.compose.ui.unit.Dp;

public final class FabDimens {
    /**
     * Single shared instance; the private constructor stops any others.
     */
    public static final FabDimens INSTANCE = new FabDimens();

    /**
     * Sizes are kept as Dp values and returned as raw floats by the getters below.
     */
    private static final float fabSize = 56f /* Dp */;
    private static final float miniFabSize = 40f /* Dp */;
    private static final float horizontalPadding = 16f /* Dp */;
    private static final float verticalPadding = 16f /* Dp */;
    private static final float iconSpacing = 16f /* Dp */;
    private static final int maxCount = 50;

    private FabDimens() {
        // Private constructor to prevent instantiation
    }

    public final float getHorizontalPadding() {
        return horizontalPadding;
    }

    public final float getVerticalPadding() {
        return verticalPadding;
    }

    public final float getIconSpacing() {
        return iconSpacing;
    }


    public final float getFabSize() {
        return fabSize;
    }

    public final float getMiniFabSize() {
        return miniFabSize;
    }

    /**
     * How far the add button slides down as it hides: its own size and its padding, so that it
     * leaves the screen.
     */
    public final float getSlideOffset() {
        return fabSize + verticalPadding;
    }

    /**
     * A plain int limit, unlike the Dp sizes above.
     */
    public final int getMaxCount() {
        return maxCount;
    }
}
