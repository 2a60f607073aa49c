/*
 * Stateless int-colour helpers. Blending moves each RGB channel a fixed share towards a target and
 * truncates the result.
 */
package diagram;

import android.graphics.Color;

/**
 * Colour and flag helpers of the circle diagram views: the ring gradient runs from a lighter to a
 * darker shade of the base colour.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** The base colour moved 30% towards white, alpha kept. */
    public static int getStartColor(int baseColor) {
        // For example, 0xFF4080C0 becomes red 64×0.7+255×0.3=121.3→121, green 166.1→166 and blue
        // 210.9→210.
        return blend(baseColor, Color.WHITE, 0.3f);
    }

    /** The base colour moved 30% towards black, alpha kept. */
    public static int getEndColor(int baseColor) {
        // Black adds nothing, so each channel is multiplied by 0.7 and truncated. 0x40 (64)
        // becomes 44.
        return blend(baseColor, Color.BLACK, 0.3f);
    }

    /** True when every bit of {@code flag} is set in {@code flags}. */
    public static boolean hasFlag(int flags, int flag) {
        // flags 0b0110 holds flag 0b0010 but not 0b0011. Flag 0 is always held.
        return (flags & flag) == flag;
    }

    /**
     * ratio is the share taken from towards: 0 returns color's channels and 1 returns towards'.
     * Alpha always comes from color.
     */
    private static int blend(int color, int towards, float ratio) {
        float keep = 1f - ratio;
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * keep + Color.red(towards) * ratio),
                (int) (Color.green(color) * keep + Color.green(towards) * ratio),
                (int) (Color.blue(color) * keep + Color.blue(towards) * ratio));
    }
}
