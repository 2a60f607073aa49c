/*
 * Nested scroll view that can refuse some drags, depending on a CirclesContainerLayout header that
 * setHeaderLayout links in. While the header is expandable, it stores the Y position of each down
 * event and of each move it accepts. In header state 1 it returns false for a move whose Y is
 * smaller than the stored one, and leaves every other event to the normal scrolling.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrovel.droid.keto.circlediagramcontainer.view.CirclesContainerLayout;

import java.lang.ref.WeakReference;

import androidx.core.widget.NestedScrollView;

public class BlockableNestedScrollView extends NestedScrollView {
    private float lastTouchY;
    /**
     * Held weakly. setHeaderLayout must run before the first touch event, because onTouchEvent
     * reads it with no check.
     */
    private WeakReference<CirclesContainerLayout> headerLayout;

    public BlockableNestedScrollView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        CirclesContainerLayout circlesContainerLayout = this.headerLayout.get();
        if (circlesContainerLayout.isExpandable()) {
            // Action 0 is ACTION_DOWN; it seeds lastTouchY so the first move has a point to
            // compare with.
            if (motionEvent.getAction() == 0) {
                this.lastTouchY = motionEvent.getY();
            }
            if (motionEvent.getAction() == 2) {
                // while the header is in state 1, an upward drag is not handled by the scroll view
                if (circlesContainerLayout.getContainerState() == 1 && !(this.lastTouchY - motionEvent.getY() <= 0.0f)) {
                    return false;
                }
                // Updated only after a move passes the check, so a blocked move keeps the older Y.
                // For example, down at 300 and a blocked move to 280 leave 300 stored, and a move
                // to 290 is still blocked because 300 - 290 > 0.
                this.lastTouchY = motionEvent.getY();
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    public void setHeaderLayout(CirclesContainerLayout circlesContainerLayout) {
        this.headerLayout = new WeakReference<>(circlesContainerLayout);
    }
}
