/*
 * A Paint subclass whose constructors can install a PorterDuff transfer mode. It ignores
 * setTextLocales calls and clamps alpha to 0–255. Below API 30, alpha is written into the colour's
 * top byte rather than set through Paint.setAlpha.
 */
package paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import androidx.core.math.MathUtils;

public class PaintCompat extends Paint {
    public PaintCompat() {
        super();
    }

    public PaintCompat(int flags) {
        super(flags);
    }

    public PaintCompat(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    public PaintCompat(PorterDuff.Mode mode) {
        super();
        setXfermode(new PorterDuffXfermode(mode));
    }

    /**
     * Overridden with an empty body, so any locale list passed in is dropped.
     */
    @Override
    public void setTextLocales(LocaleList localeList) {}

    @Override
    public void setAlpha(int a) {
        if (Build.VERSION.SDK_INT < 30) {
            int color = getColor();
            // Clamping before the shift keeps alpha out of the RGB bits. For example, with a=300
            // and color 0x80FF0000, a clamps to 255 and the result is 0xFFFF0000.
            setColor(MathUtils.clamp(a, 0, 255) << 24 | (color & 0x00FFFFFF));
        }
        else
            super.setAlpha(MathUtils.clamp(a, 0, 255));
    }
}
