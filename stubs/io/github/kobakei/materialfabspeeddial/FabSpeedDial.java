// Stand-in for kobakei's FabSpeedDial (io.github.kobakei:materialfabspeeddial, served by no
// reachable registry). A small working view: a floating action button in the bottom end corner;
// tapping it opens the dial, showing the views placed inside it in the layout, and tapping it
// again closes it.
package io.github.kobakei.materialfabspeeddial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/** A floating action button that opens a small menu of the views it holds. */
public class FabSpeedDial extends FrameLayout {
    private final ImageButton mainButton;
    private boolean opened;

    public FabSpeedDial(Context context) {
        this(context, null);
    }

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        mainButton = new ImageButton(context);
        mainButton.setImageResource(android.R.drawable.ic_input_add);
        mainButton.setOnClickListener(v -> setOpened(!opened));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        addView(mainButton, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mainButton.bringToFront();
        setOpened(false);
    }

    private void setOpened(boolean open) {
        opened = open;
        mainButton.setRotation(open ? 45f : 0f);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mainButton) {
                child.setVisibility(open ? VISIBLE : GONE);
            }
        }
    }
}
