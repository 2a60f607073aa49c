/*
 * Subclass of Android's ClipDrawable that adds nothing, passing drawable, gravity and orientation
 * straight to super.
 */
package app.tips;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;

public final class ClippedDrawable extends ClipDrawable {
    public ClippedDrawable(Drawable drawable, int gravity, int orientation) {
        super(drawable, gravity, orientation);
    }
}
