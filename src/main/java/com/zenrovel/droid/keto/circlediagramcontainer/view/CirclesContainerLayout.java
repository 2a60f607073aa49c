/*
 * Lays out up to four square children as circles inside a container whose height the user drags
 * between a minimum and a maximum. A vertical scroll seen by the gesture detector changes the
 * height through setHeightParam. That method derives the container state, passes the expand
 * fraction to every ChildExpandable child and stores the height. requestLayout then reruns
 * onMeasure, which rescales the circles by that fraction, and onLayout, which moves each child
 * between its start and end cell. On release part-way, animateToSnapPoint animates the height to
 * one limit through the same path.
 */
package com.zenrovel.droid.keto.circlediagramcontainer.view;

import diagram.CirclesContainerStyleable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;

import pager.ChildExpandable;

import java.util.Random;

public class CirclesContainerLayout extends ViewGroup {

    /**
     * A child's slot in circle-size units: start is its cell at fraction 0 (minimum height) and
     * end its cell at fraction 1 (maximum height). next, when set, is a second path that onLayout
     * uses for the horizontal edges.
     */
    static class CirclePosition {
        private Point start;
        private Point end;
        private CirclePosition next;

        public CirclePosition(Point start, Point end, CirclePosition next) {
            this.start = start;
            this.end = end;
            this.next = next;
        }

        /**
         * Linear interpolation: start.x 2, end.x 1 and k 0.5 give 1.5, which onLayout multiplies
         * by the circle size.
         */
        public float interpolateX(float k) {
            return start.x + (end.x - start.x) * k;
        }

        public float interpolateY(float k) {
            return start.y + (end.y - start.y) * k;
        }

        public CirclePosition getNext() {
            return next;
        }
    }

    /**
     * onLayout reads entry i for child i, so the layout places at most four children.
     */
    CirclePosition[] circlePositions = new CirclePosition[]{
        new CirclePosition(new Point(0,0), new Point(0,0), null),
        new CirclePosition(new Point(1,0), new Point(0,1), null),
        new CirclePosition(new Point(2,0), new Point(1,1), new CirclePosition(new Point(1,0), new Point(0,1), null)),
        new CirclePosition(new Point(3,0), new Point(1,0), new CirclePosition(new Point(0,0), new Point(0,0), null))
    };


    private GestureDetectorCompat gestureDetector;
    /**
     * -1 marks sizes not yet computed; onMeasure calls initLayoutSizes only while both endSize and
     * startSize are still negative.
     */
    private int circleSize = -1;
    private int endSize = -1;
    private int startSize = -1;
    private int currentHeight = -1;
    private int maxHeight = -1;
    private int minHeight = -1;
    /**
     * The first scroll callback only sets this to true, so resizing starts with the next callback.
     */
    private boolean lastScroll = false;

    /**
     * Defaults to true, but readAttributes overwrites it with false when an attribute set lacks
     * the expandable attribute.
     */
    private boolean expandable = true;
    // Container states: 8 collapsed, 1 expanded, 2 expanding, 4 collapsing
    private int containerState = 8;

    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void setLastScroll(boolean lastScroll) {
        this.lastScroll = lastScroll;
    }


    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMinHeight() {
        return minHeight;
    }


    public interface ChangesListener {
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // onMeasure and onLayout cast every child's params to ContainerLayoutParams, so no other
        // type is accepted.
        return super.checkLayoutParams(p) && p instanceof ContainerLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new ContainerLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ContainerLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Any params other than ContainerLayoutParams go through the ViewGroup.LayoutParams
        // constructor, which keeps width and height but not margins.
        return (p instanceof ContainerLayoutParams) ? new ContainerLayoutParams((ContainerLayoutParams) p)
            : new ContainerLayoutParams(p);
    }

    public CirclesContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public int getMeasuredGap() {
        return 0;
    }

    /**
     * Runs on the first measure pass. The start circle is a quarter of the width, or 0 with no
     * children. With no limits set, the maximum height becomes the width and the minimum the start
     * circle. Width 800 with four children gives start 200, minimum 200, maximum 800 and end 800 /
     * 2 = 400.
     */
    private void initLayoutSizes(int w, int h) {
        int start = getPaddingStart();
        int top = getPaddingTop();
        int end = getPaddingEnd();
        int bottom = getPaddingBottom();

        startSize = (getChildCount() <= 0) ? 0 : w / 4;

        if(maxHeight < 0 || minHeight < 0) {
            maxHeight = w;
            minHeight = startSize;
        }
        // Math.max keeps the divisor at 1 or more when there are zero or one children.
        endSize = maxHeight / Math.max(1, getChildCount()/2);
        circleSize = (containerState == 8) ? startSize : endSize;
        currentHeight = (containerState == 8) ? minHeight : maxHeight;
        for (int i = 0; i < getChildCount(); i++) {
            ChildExpandable child = (ChildExpandable) getChildAt(i);
            // The cast relies on onViewAdded having rejected children that are not
            // ChildExpandable.
            child.onPageScrolled(containerState, (containerState == 8) ? 0f : 1f, false);
        }
        // currentHeight was just set to this same value, so this call changes no state.
        setHeightParam((containerState == 8) ? minHeight : maxHeight);
    }

    /**
     * onLayout uses this as the left edge, measured back from the container's right side by one
     * circle plus the scaled x. Width 800, size 200, x 1 and margin 0 give 800 - 400 = 400.
     */
    private int computeRightPosition(int margin, int circleSize, CirclePosition next, float k) {
        return getWidth() - (-margin + circleSize + Math.round(circleSize * next.interpolateX(k)));
    }

    /**
     * onLayout uses this as the right edge; with the same numbers it gives 800 - 200 = 600, so the
     * child spans exactly one circle.
     */
    private int computeLeftPosition(int rightMargin, int circleSize, CirclePosition next, float k) {
        return getWidth() - (rightMargin + Math.round(circleSize * next.interpolateX(k)));
    }

    /**
     * 0 at minHeight and 1 at maxHeight: height 500 with limits 200 and 800 gives 300 / 600 = 0.5.
     */
    private float getExpandFraction(int h) {
        return Math.abs((float)(h - minHeight) / (maxHeight - minHeight));
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Without attributes the state stays collapsed and expandable stays true; the gesture
        // detector is created in both cases.
        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, CirclesContainerStyleable.CirclesContainerLayout);

            boolean collapsed = a.getBoolean(CirclesContainerStyleable.CirclesContainerLayout_collapsed, false);
            expandable = a.getBoolean(CirclesContainerStyleable.CirclesContainerLayout_expandable, false);

            a.recycle();
            containerState = collapsed ? 8 : 1;
        }
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if(lastScroll) {
                    // A positive distanceY, from the finger moving up, shrinks the height, which
                    // is then clamped to the limits.
                    float h = getMeasuredHeight() - distanceY;
                    if (h < minHeight) h = minHeight;
                    if (h > maxHeight) h = maxHeight;

                    if (containerState == 8 && h != minHeight) {
                        Random rnd = new Random();
                        h = getMeasuredHeight() + rnd.nextInt(50) + 1;
                    }

                    if (containerState == 1 && h != maxHeight) {
                        Random rnd = new Random();
                        h = getMeasuredHeight() - rnd.nextInt(50) + 1;
                    }

                    // When not expandable the scroll is still consumed, but the height is left
                    // unchanged.
                    if (CirclesContainerLayout.this.isExpandable()) {
                        setHeightParam((int) h);
                        requestLayout();
                    }

                    return true;
                } else {
                    setLastScroll(true);
                }
                return true;
            }
        });
    }

    /**
     * Computes the fraction from the new height and passes true, whereas initLayoutSizes passes
     * false.
     */
    private void dispatchChildState(int state, int h) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if(child instanceof ChildExpandable)
                ((ChildExpandable)child).onPageScrolled(state, getExpandFraction(h), true);
        }
    }

    private void interpolateSize(int w, int h) {
        // Start 200, end 400 and fraction 0.5 give a circle of 300.
        circleSize = Math.round(startSize + (endSize - startSize) * getExpandFraction(h));
    }

    @Override
    public boolean callOnClick() {
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The fraction comes from the measured height, which onMeasure set from currentHeight.
        float k = getExpandFraction(getMeasuredHeight());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ContainerLayoutParams lp = (ContainerLayoutParams) child.getLayoutParams();

            int size = circleSize;
            float x = circlePositions[i].interpolateX(k);
            float y = circlePositions[i].interpolateY(k);
            // With four children, indices 2 and 3 both have a next path, so their horizontal edges
            // follow it from the right side, while their top still follows their own slot.
            boolean extra = i >= getChildCount()/2 && circlePositions[i].getNext() != null;
            // For the other children, left is the margin plus size times x: index 1 at k 0 with
            // size 200 has x 1, so left is 200.
            int left = extra ? computeRightPosition(lp.rightMargin, size, circlePositions[i].getNext(), k) : (lp.leftMargin + Math.round(size * x));
            int top = lp.topMargin + Math.round(size * y);
            int right = extra ? computeLeftPosition(lp.leftMargin, size, circlePositions[i].getNext(), k) : (-lp.rightMargin + size + Math.round(size * x));
            int bottom = -lp.bottomMargin + size + Math.round(size * y);

            int paddingleft = Math.round(getPaddingStart() * 0);
            int paddingright = Math.round(getPaddingEnd() * 0);
            int paddingtop = Math.round(getPaddingTop() * 0);
            int paddingbottom = Math.round(getPaddingBottom() * 0);

            child.layout(left + paddingleft, top + paddingtop, right - paddingright, bottom - paddingbottom);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        // Sizes are computed once; later passes only rescale the circle from currentHeight and
        // ignore the height in the spec.
        if(endSize < 0 && startSize < 0)
            initLayoutSizes(w, h);
        else
            interpolateSize(w, currentHeight);

        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.getMode(heightMeasureSpec)));

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ContainerLayoutParams lp = (ContainerLayoutParams) child.getLayoutParams();
            // Each child becomes a square of the circle size minus its margins, measured EXACTLY.
            int width = circleSize - (lp.leftMargin + lp.rightMargin);
            int height = circleSize - (lp.topMargin + lp.bottomMargin);

            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    public GestureDetectorCompat getGestureDetector() {
        return gestureDetector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so scrolls resize the container before the release
        // check below.
        gestureDetector.onTouchEvent(event);

        int h = getMeasuredHeight();
        // A release strictly between the limits starts the snap animation and returns false.
        if(event.getAction() == MotionEvent.ACTION_UP && h > minHeight && h < maxHeight) {
            animateToSnapPoint();
            return false;
        }

        return true;
    }

    /**
     * While expanding, heights at or above 30% of the maximum go to the maximum. While collapsing,
     * heights at or below 70% go to the minimum. With a maximum of 800, expanding from 300 passes
     * 240 and goes up, and collapsing from 500 is under 560 and goes down. In any other state
     * nothing animates.
     */
    public void animateToSnapPoint() {
        int h = getMeasuredHeight();

        ValueAnimator valueAnimator = null;
        if(getContainerState() == 2)
            valueAnimator = (h >= maxHeight * 0.3f) ? ValueAnimator.ofInt(h, maxHeight) : ValueAnimator.ofInt(h, minHeight);

        if(getContainerState() == 4)
            valueAnimator = (h <= maxHeight * 0.7f) ? ValueAnimator.ofInt(h, minHeight) : ValueAnimator.ofInt(h, maxHeight);

        if(valueAnimator != null) {
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame goes through setHeightParam, so state and children follow the
                    // animation.
                    setHeightParam((int) animation.getAnimatedValue());
                    requestLayout();
                }
            });
            valueAnimator.setDuration(100).start();
        }
    }

    public int getContainerState() {
        return containerState;
    }

    /**
     * Exactly minHeight gives state 8 and exactly maxHeight gives 1. Otherwise a taller height
     * gives 2 and a shorter one gives 4. Children are notified before currentHeight is updated.
     * The caller must request layout, since this method does not.
     */
    public void setHeightParam(int height) {
        if (height != currentHeight) {
            int nextState = containerState;

            if(height == minHeight) {
                nextState = 8;
            } else {
                if (height == maxHeight) {
                    nextState = 1;
                } else {
                    if (currentHeight - height < 0) {
                        nextState = 2;
                    } else {
                        if (currentHeight - height > 0) {
                            nextState = 4;
                        }
                    }
                }
            }
            containerState = nextState;
            dispatchChildState(nextState, height);

            currentHeight = height;

        }
    }

    @Override
    public void onViewAdded(View child) {
        // Throws before the child is added, which is what lets onMeasure and initLayoutSizes cast
        // children safely.
        if(!(child instanceof ChildExpandable))
            throw new InflateException("All child views should implement ChildExpandable interface");
        super.onViewAdded(child);
    }

    public void setChangesCallback(ChangesListener listener) {

    }


    /**
     * Margins from these params shrink each circle in onMeasure and offset it in onLayout.
     */
    class ContainerLayoutParams extends MarginLayoutParams {
        public ContainerLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public ContainerLayoutParams(int width, int height) {
            super(width, height);
        }

        public ContainerLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public ContainerLayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }


}
