/*
 * Holds X and Y scale factors that start at 1 (unscaled) and an animator update listener given at
 * construction; subclasses and package classes can change the protected scales.
 */
package app.ui.animation;

import android.animation.ValueAnimator;

public class ScaleAnimationState {
    protected float scaleX = 1f;
    protected float scaleY = 1f;
    private ValueAnimator.AnimatorUpdateListener updateListener;

    public ScaleAnimationState(ValueAnimator.AnimatorUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getScaleX() {
        return scaleX;
    }
}
