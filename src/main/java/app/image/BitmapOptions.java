/*
 * Holds a static helper that sets the preferred color space on a BitmapFactory.Options before a
 * decode uses it.
 */
package app.image;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public abstract
class BitmapOptions extends Object {
    public static void setColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }
}
