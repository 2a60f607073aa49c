/*
 * The owning view creates the renderer with its thicknesses, a ButtonDimens colour source and a
 * listener. setData stores a copy of the values and may run a 300 ms animator. The view then calls
 * draw with its bounds and expand fraction. The field progress is shared between the animator and
 * draw, and each sweep is scaled by it. Before the first setData only the track is drawn.
 */
package diagram;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zenrovel.droid.keto.circlediagramcontainer.view.ButtonDimens;

/**
 * Draws the ring of a circle diagram: a background track, then one arc per value (each value a
 * share of the full ring, clockwise from the top), shaded from the start to the end colour; the
 * sector at the correction index is drawn in the accent colour, and a position above 0 marks the
 * end of the recorded part. The ring grows from the minimum to the maximum thickness as the
 * container expands.
 */
public class RingRenderer {

    /** Told when the ring has to be drawn again. */
    public interface RenderListener {
        /**
         * The animator calls this on every frame, and refresh() calls it on demand.
         */
        void onRenderRequested();
    }

    /**
     * Thickness is interpolated between these two by the expand fraction.
     */
    private final int minThickness;
    private final int maxThickness;
    /**
     * The colours are read at every draw, not kept here.
     */
    private final ButtonDimens colors;
    private final RenderListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    /**
     * Empty until setData, so draw shows only the track.
     */
    private float[] values = new float[0];
    /**
     * draw compares this only with 0.
     */
    private float position;
    /**
     * -1 matches no index, so no sector gets the accent colour.
     */
    private int correction = -1;
    /**
     * A value of 1 means full sweeps, and it is 0 to 1 while animating.
     */
    private float progress = 1f;
    /**
     * This is the last animator started. The next setData cancels it.
     */
    private ValueAnimator animator;

    public RingRenderer(int minThickness, int maxThickness, ButtonDimens colors, RenderListener listener) {
        this.minThickness = minThickness;
        this.maxThickness = maxThickness;
        this.colors = colors;
        this.listener = listener;
        paint.setStyle(Paint.Style.STROKE);
    }

    /** New sectors; with {@code animate} they sweep in from the top. */
    public void setData(float[] values, float position, int correction, boolean animate) {
        // A copy, so later changes to the caller's array do not change the ring.
        this.values = values.clone();
        this.position = position;
        this.correction = correction;
        if (animator != null) {
            // This stops the old animation from updating progress next to the new one.
            animator.cancel();
        }
        if (animate) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(300);
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                listener.onRenderRequested();
            });
            // Draws before the first animation update show no sectors.
            progress = 0f;
            animator.start();
        } else {
            // This branch requests no redraw. The caller uses refresh() or its own invalidation.
            progress = 1f;
        }
    }

    public void refresh() {
        listener.onRenderRequested();
    }

    /** Draws into {@code bounds} of {@code canvas}; {@code expandFraction} runs from 0 to 1. */
    public void draw(Canvas canvas, Rect bounds, float expandFraction) {
        if (canvas == null) {
            return;
        }
        // The whole canvas is cleared to transparent first, so nothing from the previous frame
        // stays.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // For example, min 8, max 20 and fraction 0.5 give 14.
        float thickness = minThickness + (maxThickness - minThickness) * expandFraction;
        // The stroke straddles the oval, so the diameter loses one full thickness. For example,
        // 200 × 240 bounds with a 14 stroke give 186, and the stroke reaches 7 more on each side,
        // back to 200.
        float size = Math.min(bounds.width(), bounds.height()) - thickness;
        oval.set(bounds.exactCenterX() - size / 2, bounds.exactCenterY() - size / 2,
                bounds.exactCenterX() + size / 2, bounds.exactCenterY() + size / 2);
        paint.setStrokeWidth(thickness);

        paint.setColor(colors.getBackgroundColor());
        canvas.drawArc(oval, 0f, 360f, false, paint);

        // In Android arc angles 0° is three o'clock and positive runs clockwise, so -90° is the
        // top.
        float start = -90f;
        for (int i = 0; i < values.length; i++) {
            // A value of 0.25 sweeps 90° at full progress and 45° halfway through the animation.
            // Negative values draw nothing.
            float sweep = Math.max(0f, values[i]) * 360f * progress;
            paint.setColor(i == correction ? colors.getAccentColor() : sectorColor(i));
            canvas.drawArc(oval, start, sweep, false, paint);
            // Each sector starts where the previous one ended.
            start += sweep;
        }
        // Only the sign of position matters. The 2° tick is centred where the last sector ends, so
        // values 0.25 and 0.5 end at 180° and the tick runs from 179° to 181°.
        if (position > 0f) {
            paint.setColor(colors.getAccentColor());
            canvas.drawArc(oval, start - 1f, 2f, false, paint);
        }
    }

    private int sectorColor(int index) {
        // Five values give t = 0, 0.25, 0.5, 0.75 and 1. A single value uses the start colour.
        float t = values.length <= 1 ? 0f : (float) index / (values.length - 1);
        int from = colors.getStartColor();
        int to = colors.getEndColor();
        // The unsigned shift keeps the alpha byte from carrying the sign. For example, red from
        // 200 to 100 at t 0.25 gives 175.
        int a = Math.round(((from >>> 24) & 0xff) * (1 - t) + ((to >>> 24) & 0xff) * t);
        int r = Math.round(((from >> 16) & 0xff) * (1 - t) + ((to >> 16) & 0xff) * t);
        int g = Math.round(((from >> 8) & 0xff) * (1 - t) + ((to >> 8) & 0xff) * t);
        int b = Math.round((from & 0xff) * (1 - t) + (to & 0xff) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
