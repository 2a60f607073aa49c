// Stand-in for MPAndroidChart's PieChart (com.github.PhilJay:MPAndroidChart, served by JitPack
// only). A small working view with the members the app calls: it draws the data set's slices in
// proportion to their values, each in its colour, leaves a hole of the given radius in the
// middle (drawn in the hole colour, or left see-through) with an optional translucent ring around
// it, and writes the centre text in the hole.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/** A pie (or ring) chart. */
public class PieChart extends View {
    /**
     * Description and legend keep only their enabled flag and are never drawn here, while the real
     * chart draws both while they are enabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    private PieData data;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int holeColor = Color.WHITE;
    /**
     * Only stored: with no touch handling here, a touch does nothing whatever this says, while the
     * real chart highlights or rotates on touch when enabled.
     */
    private boolean touchEnabled = true;
    /**
     * Never read: entries carry no labels and none are drawn, while the real chart writes each
     * entry's label on its slice when this is on.
     */
    private boolean drawEntryLabels = true;
    private boolean drawCenterText = true;
    /**
     * Never read: the pie always starts at 270 degrees and never turns, while the real chart lets
     * a drag rotate it when this is on.
     */
    private boolean rotationEnabled = true;
    private CharSequence centerText = "";

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerTextPaint.setColor(Color.BLACK);
        centerTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f,
                getResources().getDisplayMetrics()));
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setAlpha(100);
    }

    public PieData getData() {
        return data;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** The hole's radius in percent of the pie's radius. */
    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    /** The translucent ring's outer radius in percent of the pie's radius (0: no ring). */
    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
        invalidate();
    }

    public int getHoleColor() {
        return holeColor;
    }

    public void setHoleColor(int color) {
        holeColor = color;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
        invalidate();
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextPaint.setColor(color);
        invalidate();
    }

    public void setCenterTextSizePixels(float sizePx) {
        centerTextPaint.setTextSize(sizePx);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0f) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float hole = radius * Math.max(0f, Math.min(holeRadius, 100f)) / 100f;
        drawSlices(canvas, cx, cy, radius, hole);
        if (hole > 0f && transparentCircleRadius > holeRadius) {
            // A translucent ring from the hole's edge out to the transparent circle's radius.
            float outer = radius * Math.min(transparentCircleRadius, 100f) / 100f;
            ringPaint.setStrokeWidth(outer - hole);
            canvas.drawCircle(cx, cy, (outer + hole) / 2f, ringPaint);
        }
        if (hole > 0f && Color.alpha(holeColor) > 0) {
            holePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, hole, holePaint);
        }
        if (drawCenterText && centerText.length() > 0) {
            drawCenterText(canvas, cx, cy, hole > 0f ? hole : radius / 2f);
        }
    }

    /** Slices are drawn as a ring from the hole's edge outwards, so the hole stays unpainted. */
    private void drawSlices(Canvas canvas, float cx, float cy, float radius, float hole) {
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        float sum = data.getYValueSum();
        if (sum <= 0f) {
            return;
        }
        float thickness = radius - hole;
        float middleRadius = hole + thickness / 2f;
        box.set(cx - middleRadius, cy - middleRadius, cx + middleRadius, cy + middleRadius);
        slicePaint.setStyle(Paint.Style.STROKE);
        slicePaint.setStrokeWidth(thickness);
        int count = set.getEntries().size();
        float gap = count > 1 ? (float) Math.toDegrees(set.getSliceSpace() / middleRadius) : 0f;
        float angle = 270f;
        for (int i = 0; i < count; i++) {
            PieEntry entry = set.getEntries().get(i);
            float sweep = 360f * entry.getValue() / sum;
            if (sweep > gap) {
                slicePaint.setColor(set.getColor(i));
                canvas.drawArc(box, angle + gap / 2f, sweep - gap, false, slicePaint);
            }
            if (set.isDrawValuesEnabled()) {
                double middle = Math.toRadians(angle + sweep / 2f);
                valuePaint.setTextSize(set.getValueTextSize());
                canvas.drawText(String.valueOf(entry.getValue()),
                        cx + (float) (middleRadius * Math.cos(middle)),
                        cy + (float) (middleRadius * Math.sin(middle)), valuePaint);
            }
            angle += sweep;
        }
    }

    private void drawCenterText(Canvas canvas, float cx, float cy, float innerRadius) {
        int textWidth = Math.max(1, (int) (innerRadius * 2f * 0.8f));
        StaticLayout layout = StaticLayout.Builder
                .obtain(centerText, 0, centerText.length(), centerTextPaint, textWidth)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build();
        canvas.save();
        canvas.translate(cx - textWidth / 2f, cy - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
