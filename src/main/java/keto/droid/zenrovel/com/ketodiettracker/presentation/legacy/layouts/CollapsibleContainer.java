/*
 * Vertical LinearLayout that links a CirclesContainerLayout header with a
 * BlockableNestedScrollView. After inflation it finds both children and hands the header to the
 * scroll view. While the header is expandable, a gesture detector decides in onInterceptTouchEvent
 * whether this container takes over the touch stream. Once it does, onTouchEvent sends each event
 * to the header while the scroll view is at offset 0, and to the scroll view otherwise.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;

import com.zenrovel.droid.keto.circlediagramcontainer.view.CirclesContainerLayout;

import java.lang.ref.WeakReference;

import keto.droid.zenrovel.com.ketodiettracker.R;

public class CollapsibleContainer extends LinearLayout {
    private final GestureDetectorCompat gestureDetector;
    /**
     * Drag threshold in pixels, from the circles_expand_velocity dimension. It is set after the
     * detector is built, which is fine because the listener reads it only when events arrive.
     */
    private final Float expandVelocity;
    private WeakReference<CirclesContainerLayout> circlesLayout;
    private WeakReference<BlockableNestedScrollView> scrollView;

    public CollapsibleContainer(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
                CirclesContainerLayout circlesContainerLayout = CollapsibleContainer.this.circlesLayout.get();
                if (distanceY > (-CollapsibleContainer.this.expandVelocity.floatValue()) && circlesContainerLayout.getContainerState() == 8) {
                    return false;
                }
                return distanceY >= 0.0f || circlesContainerLayout.getContainerState() != 1;
            }
        });
        this.expandVelocity = Float.valueOf(getResources().getDimension(R.dimen.circles_expand_velocity));
        initLayout(context, attributeSet);
    }

    private void initLayout(Context context, AttributeSet attributeSet) {
        // 1 is LinearLayout.VERTICAL, so the two children stack top to bottom.
        setOrientation(1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflation fails unless there are exactly two children and they include both a
        // BlockableNestedScrollView and a CirclesContainerLayout. With two scroll views, for
        // example, circlesLayout stays null and the second exception is thrown.
        if (getChildCount() == 2) {
            for (int i = 0; i < getChildCount(); i++) {
                View childAt = getChildAt(i);
                if (childAt instanceof BlockableNestedScrollView) {
                    this.scrollView = new WeakReference<>((BlockableNestedScrollView) childAt);
                }
                if (childAt instanceof CirclesContainerLayout) {
                    this.circlesLayout = new WeakReference<>((CirclesContainerLayout) childAt);
                }
            }
            if (this.scrollView != null && this.circlesLayout != null) {
                // Gives the scroll view its header so its own move blocking can read the header's
                // state.
                this.scrollView.get().setHeaderLayout(this.circlesLayout.get());
                return;
            }
            throw new InflateException("CollapsibleContainerLayout must contain ScrollView and CirclesContainerLayout");
        }
        throw new InflateException("CollapsibleContainerLayout must contain two child views");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Every intercepted event goes through the detector so it can follow the gesture from its
        // down event, even when this container does not take the stream.
        boolean onTouchEvent = this.gestureDetector.onTouchEvent(motionEvent);
        // The stream is taken only when the header is expandable and the detector accepted the
        // event; otherwise the default interception applies.
        if (!this.circlesLayout.get().isExpandable() || !onTouchEvent) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        CirclesContainerLayout circlesContainerLayout = this.circlesLayout.get();
        if (circlesContainerLayout.isExpandable()) {
            // Action 1 is ACTION_UP. In header state 2 or 4 the release goes to the header and
            // setLastScroll(false) is called, and the event then still goes through the routing
            // below.
            if (motionEvent.getAction() == 1 && (circlesContainerLayout.getContainerState() == 2 || circlesContainerLayout.getContainerState() == 4)) {
                circlesContainerLayout.dispatchTouchEvent(motionEvent);
                circlesContainerLayout.setLastScroll(false);
            }
            // At scroll offset 0 the header gets the event and this view consumes it; otherwise
            // the scroll view gets it and false is returned.
            if (this.scrollView.get().getScrollY() == 0) {
                circlesContainerLayout.dispatchTouchEvent(motionEvent);
                return true;
            }
            this.scrollView.get().dispatchTouchEvent(motionEvent);
            return false;
        }
        return super.onTouchEvent(motionEvent);
    }
}
