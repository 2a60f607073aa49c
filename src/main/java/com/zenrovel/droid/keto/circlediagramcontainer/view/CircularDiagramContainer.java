/*
 * Draws a ring diagram through a RingRenderer into an offscreen bitmap and lays out its TextView
 * children as two stacked columns centred inside the ring's inner circle. A pager calls
 * onPageScrolled, and its scroll fraction sets the ring thickness, and so the inner radius, each
 * child's text size and the cross-fade between the outgoing and incoming columns. onMeasure sizes
 * text children, then both lists, stretches a list shorter than the inscribed square's side, and
 * clamps each child's width to the circle's chord at its row. onLayout places both lists from the
 * same top, so they overlap. updateDiagram hands values to the renderer through post().
 */
package com.zenrovel.droid.keto.circlediagramcontainer.view;

import diagram.CirclesContainerStyleable;
import diagram.ColorUtils;
import diagram.RingRenderer;
import model.PageItem;
import pager.ChildExpandable;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

/**
 * Диаграмма в виде кольца; дочерние TextView размещаются столбцами внутри кольца
 */
public class CircularDiagramContainer extends ViewGroup implements ChildExpandable {
    /*
     * флаги дочерних элементов
     */
    private static final int T_INCOMING = 1;
    private static final int T_OUTGOING = 8;
    /**
     * 15 is also the default that DiagramLayoutParams reads when a child has no childFlags
     * attribute.
     */
    private static final int T_TEXT = 15;

    /**
     * Offscreen target that the renderer paints into; both are created or replaced in
     * onSizeChanged, and onDraw copies the bitmap to the screen canvas.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    /**
     * Reused by onDraw to receive the visible clip on each frame, avoiding an allocation per draw.
     */
    private Rect clipBounds = new Rect();
    /**
     * Last fraction from onPageScrolled; it interpolates the ring thickness and text sizes and
     * drives the column alphas.
     */
    private float scrollOffset = 0;
    private RingRenderer renderer;
    private int minRingThickness = 20;
    private int maxRingThickness = 20;
    /**
     * Holds the last page index passed to onPageScrolled; the start value 8 makes getChildTextSize
     * return each child's minimum size until the first scroll.
     */
    private int state = 8;
    /**
     * With factor 3 the curve is t to the sixth power, so a column stays nearly transparent until
     * the fraction nears its end: 0.5 gives about 0.016.
     */
    private Interpolator interpolator = new AccelerateInterpolator(3);
    private Animator animator;

    public CircularDiagramContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void cancelAnimator(int currentPage) {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Width available to a child whose top lies vertOffset pixels below the inner circle's top and
     * whose height is measuredHeight: twice the half-chord of a right triangle whose hypotenuse is
     * the inner radius r. For r = 80, vertOffset 10 and height 30, the child ends at 40 < 80, so
     * the leg is 80 - 10 = 70 and the chord is round(2 * sqrt(6400 - 4900)) = 77. A zero-height
     * child gets 0.
     */
    private int chordLength(int vertOffset, int measuredHeight) {
        if (measuredHeight == 0) {
            return 0;
        }

        float parentRadius = computeRadius(getMeasuredHeight());

        /*
         * для определения длины хорды генерируем прямоугольный треугольник с
         * гипотенузой, равной собственнно радиусу окружности
         */
        float verticalDim;
        // The row edge farther from the centre limits the width: the top edge when the whole row
        // lies above the centre, otherwise the bottom edge, so a row straddling the centre uses
        // its bottom edge.
        if (vertOffset + measuredHeight < parentRadius) {
            /*
             * столбец выше центра окружности
             */
            verticalDim = parentRadius - vertOffset;
        } else {
            /*
             * столбец ниже центра окружности
             */
            verticalDim = vertOffset + measuredHeight - parentRadius;
        }

        // If the leg exceeds r the square root is NaN and Math.round returns 0, which gives a zero
        // width.
        return (int) Math.round(2 * Math.sqrt(parentRadius * parentRadius - verticalDim * verticalDim));
    }

    /**
     * @return сторона внутреннего вписанного квадрата в кольцо
     */
    private float getInnerDiagonal() {
        /*
         * находим радиус внутренней окружности
         */
        float innerRadius = getInnerRadius();

        // Equals r times the square root of 2, the side of a square inscribed in the inner circle;
        // r = 80 gives about 113.1.
        return (float) Math.sqrt(innerRadius * innerRadius + innerRadius * innerRadius);
    }

    /**
     * Interpolates between the child's min and max text sizes by scrollOffset, so 10 and 20 at
     * 0.25 give 12.5, but state 8 pins the minimum and state 1 pins the maximum.
     */
    private float getChildTextSize(View child) {
        DiagramLayoutParams lp = (DiagramLayoutParams) child.getLayoutParams();

        int startTextSize = lp.minTextSize;
        int endTextSize = lp.maxTextSize;

        float targetSize = startTextSize + (endTextSize - startTextSize) * scrollOffset;

        /*
         * в крайних состояниях размер текста фиксирован
         */
        if (state == 8) {
            targetSize = startTextSize;
        }
        if (state == 1) {
            targetSize = endTextSize;
        }
        return targetSize;
    }

    /**
     * Inner radius for a view of the given height: half the height minus the current ring
     * thickness, so 200 and 20 give 80.
     */
    private float computeRadius(int measuredHeight) {
        float radius = measuredHeight / 2.0F;

        float adaptiveThickness = getCurrentRingThickness();

        return radius - adaptiveThickness;
    }

    /**
     * Отступ от верхней границы внутренней окружности до вписанного в нее квадрата
     */
    private float getChildrenVerticalShift() {
        float innerDiagonal = getInnerDiagonal();
        float innerRadius = getInnerRadius();

        // Gap between the circle's top and the inscribed square's top, e.g. 80 - 113.1 / 2 ≈ 23.4;
        // onMeasure and onLayout round it and start both columns there.
        return innerRadius - innerDiagonal / 2;
    }

    private float getCurrentRingThickness() {
        // Linear between the min and max thickness by scrollOffset, so 20 and 40 at 0.5 give 30;
        // with the equal defaults of 20 it stays fixed.
        return minRingThickness + (maxRingThickness - minRingThickness) * scrollOffset;
    }

    /*
     * радиус внутреннего вписанного круга
     */
    private float getInnerRadius() {
        /*
         * находим радиус внутренней окружности
         */
        return computeRadius(getMeasuredHeight());
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get DiagramLayoutParams, which read their text sizes and
        // flags from the child's attributes.
        return new DiagramLayoutParams(getContext(), attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Colours and ring thickness come from the styled attributes; start and end default to
        // colours derived from the base colour, and both thicknesses default to 20 px.
        TypedArray ta = context.obtainStyledAttributes(attrs, CirclesContainerStyleable.circularDiagramContainer, 0, 0);

        int baseColor = ta.getColor(CirclesContainerStyleable.baseColor, 0xff444444);
        int start = ta.getColor(CirclesContainerStyleable.startColor, ColorUtils.getStartColor(baseColor));
        int end = ta.getColor(CirclesContainerStyleable.endColor, ColorUtils.getEndColor(baseColor));
        int sel = ta.getColor(CirclesContainerStyleable.accentColor, 0xffff0000);
        int bg = ta.getColor(CirclesContainerStyleable.backgroundColor, 0xffffffff);

        minRingThickness = ta.getDimensionPixelSize(CirclesContainerStyleable.minRingThickness, 20);
        maxRingThickness = ta.getDimensionPixelSize(CirclesContainerStyleable.maxRingThickness, 20);

        // Every colour is set explicitly here, so the builder's own defaults are never used on
        // this path.
        ButtonDimens colors = ButtonDimens.newBuilder() //
                .setBaseColor(baseColor) //
                .setStartColor(start) //
                .setEndColor(end) //
                .setBackgroundColor(bg) //
                .setAccentColor(sel) //
                .build();

        // The listener passed here invalidates this view, so the renderer's redraw requests reach
        // onDraw.
        renderer = new RingRenderer(minRingThickness, maxRingThickness, colors, new RenderListenerImpl());

        // Recycled only after every read, since a recycled TypedArray must not be read again.
        ta.recycle();

        // A ViewGroup skips onDraw by default; clearing this flag lets the ring be painted.
        setWillNotDraw(false);
    }

    /**
     * Sets every child's text size but measures only T_TEXT-flagged children, at their wrapped
     * height, then fixes that height exactly. The returned sum is where both lists start. Every
     * child must be a TextView carrying DiagramLayoutParams, or the casts throw.
     */
    private int measureTextChildren() {
        int txtChildrenHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            DiagramLayoutParams dlp = (DiagramLayoutParams) child.getLayoutParams();

            ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, getChildTextSize(child));

            if (ColorUtils.hasFlag(dlp.flags, T_TEXT)) {
                child.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                /*
                 * для текстовых элементов высчитывается в первую очередь
                 */
                txtChildrenHeight += child.getMeasuredHeight();

                child.measure(LayoutParams.WRAP_CONTENT,
                              MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
        return txtChildrenHeight;
    }

    /**
     * Measures outgoing, non-text children at their wrapped height and adds each to vertOffset,
     * returning the bottom of the list. Their alpha falls as scrollOffset rises, from 1 at 0 to 0
     * at 1.
     */
    private int measureOutgoingChildren(int vertOffset) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            DiagramLayoutParams dlp = (DiagramLayoutParams) child.getLayoutParams();

            ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, getChildTextSize(child));

            boolean isText = ColorUtils.hasFlag(dlp.flags, T_TEXT);
            boolean isOutgoing = ColorUtils.hasFlag(dlp.flags, T_OUTGOING);

            if (isOutgoing && !isText) {
                child.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                vertOffset += child.getMeasuredHeight();

                // Remeasuring with an exact height fixes it for the later passes, which reuse
                // getMeasuredHeight and change only the width.
                child.measure(LayoutParams.WRAP_CONTENT,
                              MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));

                child.setAlpha(interpolator.getInterpolation(1 - scrollOffset));
            }
        }
        return vertOffset;
    }

    /**
     * Same pass for incoming children, but their alpha rises with scrollOffset, so the two lists
     * cross-fade in the space they share.
     */
    private int measureIncomingChildren(int vertOffset) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            DiagramLayoutParams dlp = (DiagramLayoutParams) child.getLayoutParams();

            ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, getChildTextSize(child));

            boolean isText = ColorUtils.hasFlag(dlp.flags, T_TEXT);
            boolean isIncoming = ColorUtils.hasFlag(dlp.flags, T_INCOMING);

            if (isIncoming && !isText) {
                child.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                vertOffset += child.getMeasuredHeight();

                child.measure(LayoutParams.WRAP_CONTENT,
                              MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));

                child.setAlpha(interpolator.getInterpolation(scrollOffset));
            }
        }
        return vertOffset;
    }

    /**
     * рассчитывает размеры вложенных столбцов
     *
     * @param vertOffset
     *         вертикальное смещение столбцов от верхней границы
     */
    private void measureColumns(int vertOffset) {
        // h and w are the running heights of the outgoing and incoming lists, so each child's
        // chord is taken at its own row within its list, with both lists starting at vertOffset.
        int w = 0;
        int h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            DiagramLayoutParams dlp = (DiagramLayoutParams) child.getLayoutParams();

            ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, getChildTextSize(child));

            boolean isOutgoing = ColorUtils.hasFlag(dlp.flags, T_OUTGOING);
            boolean isIncoming = ColorUtils.hasFlag(dlp.flags, T_INCOMING);

            if (isOutgoing) {
                int chordLength = chordLength(vertOffset + h, child.getMeasuredHeight());

                // The width is the chord at the row's offset; the height keeps the value fixed by
                // the earlier passes.
                child.measure(MeasureSpec.makeMeasureSpec(chordLength, MeasureSpec.EXACTLY),
                              MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));

                /*
                 * измеряем каждый последующий столбец, накладывая на него ограничение в виде хорды окружности
                 */
                h += child.getMeasuredHeight();
            }
            // A child flagged both ways is measured twice: the incoming pass runs last and sets
            // its final width, and the child advances both sums.
            if (isIncoming) {
                int chordLength = chordLength(vertOffset + w, child.getMeasuredHeight());

                child.measure(MeasureSpec.makeMeasureSpec(chordLength, MeasureSpec.EXACTLY),
                              MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));

                /*
                 * измеряем каждый последующий столбец, накладывая на него ограничение в виде хорды окружности
                 */
                w += child.getMeasuredHeight();
            }
        }
    }

    /**
     * Copies each item's value in list order; an empty list gives an empty array.
     */
    private float[] extractValues(List<PageItem> items) {
        float[] values = new float[items.size()];
        for (int i = 0; i < items.size(); i++) {
            values[i] = items.get(i).getValue();
        }
        return values;
    }

    /**
     * Начальные значения диаграммы: все нули, первый сектор получает 2, если есть отмеченный элемент
     *
     * @param items
     *         Значения для диаграммы
     */
    private float[] buildInitialValues(List<PageItem> items) {
        // Set once any item is marked. Only the first slot changes afterwards, so with no items
        // nothing is indexed.
        int additor = 0;
        float[] values = new float[items.size()];

        for (int i = 0; i < items.size(); i++) {

            if (items.get(i).isMarked()) {
                additor = 1;
            }
            values[i] = 0;
        }

        if (additor != 0) {
            values[0] += 2;
        }
        return values;
    }

    private void setParentStateFlag(int page) {
        this.state = page;
    }

    @Override
    public void onPageScrolled(int currentPage, float scrollOffset, boolean remeasure) {
        // Stored before requestLayout and invalidate so the next measure and draw use the new
        // fraction.
        this.scrollOffset = scrollOffset;

        // A running animation is cancelled and a new layout requested only when the caller asks
        // for a remeasure. The state is updated and the ring redrawn either way.
        if (remeasure) {
            cancelAnimator(currentPage);
            requestLayout();
        }
        // The page becomes state, which getChildTextSize checks to pin the text size on the
        // extreme pages.
        setParentStateFlag(currentPage);
        invalidate();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.ViewGroup#checkLayoutParams(android.view.ViewGroup.LayoutParams
     * )
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Keeps the DiagramLayoutParams casts in the measure and layout passes valid for added
        // children.
        return super.checkLayoutParams(p) && p instanceof DiagramLayoutParams;
    };

    /*
     * (non-Javadoc)
     *
     * @see android.view.ViewGroup#generateDefaultLayoutParams()
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // MATCH_PARENT, with the flags and both text sizes left at 0.
        return new DiagramLayoutParams();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.ViewGroup#generateLayoutParams(android.view.ViewGroup.LayoutParams
     * )
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // A DiagramLayoutParams source keeps its flags, and any other source gets flags 0; the
        // text sizes are not copied in either case.
        if (p instanceof DiagramLayoutParams) {
            return new DiagramLayoutParams((DiagramLayoutParams) p);
        }
        return new DiagramLayoutParams(p);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.ViewGroup#getChildDrawingOrder(int, int)
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return super.getChildDrawingOrder(childCount, i);
    }

    /**
     * Scans the items up to and including the first error, keeping that item's index and position.
     * The values, position and index chosen from that scan go to the renderer on the UI queue.
     */
    public void updateDiagram(final List<PageItem> values, final boolean animate, boolean aimAtState) {
        boolean containsError = false;

        // индекс и позиция последнего просмотренного элемента
        int endCorrection = -1;
        float endPos = 0;

        Iterator<PageItem> iterator = values.iterator();
        /*
         * просматриваем элементы до первого ошибочного включительно
         */
        for (int i = 0; (!containsError && iterator.hasNext()); i++) {
            PageItem menu = iterator.next();
            containsError = menu.isError();

            endCorrection = i;
            endPos = menu.getPosition();
        }

        final float[] defaultStartValues;
        final int correction;
        final float pos;

        // Uses the real values and the scanned item's position, with correction -1 when that
        // position is 0. Items at positions 1 and 3, where the second is an error, give correction
        // 1 and pos 3; an empty list gives -1 and 0.
        if (aimAtState) {
            defaultStartValues = extractValues(values);
            pos = endPos;
            correction = endPos == 0 ? -1 : endCorrection;
        } else {
            defaultStartValues = buildInitialValues(values);
            correction = containsError ? 0 : -1;
            pos = containsError ? 2 : 0;
        }

        // The final locals are captured by the runnable, which runs on the UI thread after the
        // current message and sets the data before refresh.
        post(new Runnable() {
            @Override
            public void run() {
                renderer.setData(defaultStartValues, pos, correction, animate);
                renderer.refresh();
            }
        });
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The visible clip goes to the renderer, which paints into the offscreen canvas; the
        // bitmap made in onSizeChanged is then drawn at the origin.
        canvas.getClipBounds(clipBounds);

        renderer.draw(this.canvas, clipBounds, this.scrollOffset);

        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the same row offsets as measureColumns: both lists start at the inscribed square's
        // top and grow downward by their own running sums, so they share rows and differ only in
        // alpha.
        int vertOffset = Math.round(getChildrenVerticalShift());
        float W = getMeasuredWidth();

        /*
         * размещаем внутренние колонки-прямоугольники по центру
         */
        int w = 0;
        int h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            DiagramLayoutParams dlp = (DiagramLayoutParams) child.getLayoutParams();

            float top;
            float left;

            // Each child is centred horizontally on the view's middle using its measured width.
            float cx = W / 2;
            float cw = child.getMeasuredWidth() / 2.0F;

            boolean isOutgoing = ColorUtils.hasFlag(dlp.flags, T_OUTGOING);
            boolean isIncoming = ColorUtils.hasFlag(dlp.flags, T_INCOMING);

            if (isOutgoing) {
                top = vertOffset + h;
                left = cx - cw;

                child.layout(Math.round(left), Math.round(top), Math.round(cx + cw), Math.round(top
                        + child.getMeasuredHeight()));
                h += child.getMeasuredHeight();
            }
            // A child flagged both ways is laid out twice, and the second call sets its final
            // position.
            if (isIncoming) {
                top = vertOffset + w;
                left = cx - cw;

                child.layout(Math.round(left), Math.round(top), Math.round(cx + cw), Math.round(top
                        + child.getMeasuredHeight()));
                w += child.getMeasuredHeight();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run first, because it sets the measured size that computeRadius reads through
        // getMeasuredHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float innerDiagonal = getInnerDiagonal();

        int vertOffset = Math.round(getChildrenVerticalShift());

        /*
         * измеряем текстовые элементы
         */
        int txtChildrenHeight = measureTextChildren();

        /*
         * измеряем списки
         */
        int incHeight = measureIncomingChildren(txtChildrenHeight);
        // Both lists start below the text children, so each total includes the text height.
        int outHeight = measureOutgoingChildren(txtChildrenHeight);

        // подгоняем размеры списков к размерам вписанного квадрата
        if (incHeight < innerDiagonal) {
            // Stretch factor: a diagonal of 113 over a total of 80 gives about 1.41, so a 20 px
            // child becomes 28 px. Only non-text incoming children are scaled.
            float pf = innerDiagonal / incHeight;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                DiagramLayoutParams dlp = (DiagramLayoutParams) child.getLayoutParams();
                // Computed for every child but applied only to those matching the flags below.
                int h = Math.round(child.getMeasuredHeight() * pf);

                boolean isInc = ColorUtils.hasFlag(dlp.flags, T_INCOMING);
                boolean isText = ColorUtils.hasFlag(dlp.flags, T_TEXT);

                if (isInc && !isText) {
                    child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                                  MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                }
            }
        }
        if (outHeight < innerDiagonal) {
            float pf = innerDiagonal / outHeight;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                DiagramLayoutParams dlp = (DiagramLayoutParams) child.getLayoutParams();
                int h = Math.round(child.getMeasuredHeight() * pf);

                boolean isOutgoing = ColorUtils.hasFlag(dlp.flags, T_OUTGOING);
                boolean isText = ColorUtils.hasFlag(dlp.flags, T_TEXT);

                if (isOutgoing && !isText) {
                    child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                                  MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                }
            }
        }

        // Runs last so the chord widths use the heights just stretched; it starts from the
        // square's top offset, not from the text height.
        measureColumns(vertOffset);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if ((w != oldw || h != oldh) && w > 0 && h > 0) {
            if (bitmap != null) {
                bitmap.recycle();
            }

            // Replaced only when the size really changes to a non-empty one; at a zero width or
            // height the old bitmap is kept. The old bitmap is recycled first, and an existing
            // canvas is retargeted rather than rebuilt.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0);

            if (canvas == null) {
                canvas = new Canvas(bitmap);
            } else {
                canvas.setBitmap(bitmap);
            }

        }
        // Invalidated so the ring is repainted into the new bitmap.
        super.onSizeChanged(w, h, oldw, oldh);
        invalidate();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.ViewGroup#onViewAdded(android.view.View)
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
    }

    /**
     * Turns the renderer's redraw requests into invalidations, which lead to onDraw.
     */
    class RenderListenerImpl implements RingRenderer.RenderListener {
        @Override
        public void onRenderRequested() {
            invalidate();
        }
    }

    /**
     * Per-child settings: the min and max text size in pixels for getChildTextSize, and a T_* flag
     * mask that picks the text, outgoing or incoming passes.
     */
    class DiagramLayoutParams extends MarginLayoutParams {
        int minTextSize;
        int maxTextSize;

        /*
         * bit mask, consisted of T_*
         */
        int flags;

        public DiagramLayoutParams() {
            super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        public DiagramLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            // getContext() is the enclosing container's because this is an inner class; the
            // child's attributes are read through the same styleable as the container's.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, CirclesContainerStyleable.circularDiagramContainer);

            // Both sizes default to 10 px, so without attributes the text size does not change
            // with scrolling.
            minTextSize = ta.getDimensionPixelSize(CirclesContainerStyleable.minTextSize, 10);
            maxTextSize = ta.getDimensionPixelSize(CirclesContainerStyleable.maxTextSize, 10);

            flags = ta.getInteger(CirclesContainerStyleable.childFlags, 15);
            ta.recycle();
        }

        public DiagramLayoutParams(LayoutParams source) {
            super(source);
        }

        public DiagramLayoutParams(DiagramLayoutParams source) {
            super(source);
            this.flags = source.flags;
        }
    }
}
