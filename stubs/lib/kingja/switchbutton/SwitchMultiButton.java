// Stand-in for KingJA's SwitchMultiButton (com.github.KingJA:SwitchButton, served by JitPack only).
// A small working view: a row of tabs in a rounded outline, one of them selected and filled; a
// tap selects a tab and tells the listener its position and text. The tab texts come from the
// layout's app:switchTabs (a string array), the first selection from app:selectedTab.
package lib.kingja.switchbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import keto.droid.zenrovel.com.ketodiettracker.R;

/** A segmented switch with one selected tab. */
public class SwitchMultiButton extends View {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;
    private String[] tabTexts = new String[0];
    private int selectedTab;
    private OnSwitchListener onSwitchListener;

    public SwitchMultiButton(Context context) {
        this(context, null);
    }

    public SwitchMultiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library reads the corner radius, stroke width, text size and selected colour from
        // its own layout attributes; here they are fixed at 4dp, 1dp and 14sp, and the colour is
        // the theme accent or, failing that, a fixed orange.
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchMultiButton);
        CharSequence[] texts = a.getTextArray(R.styleable.SwitchMultiButton_switchTabs);
        if (texts != null) {
            tabTexts = new String[texts.length];
            for (int i = 0; i < texts.length; i++) {
                tabTexts[i] = texts[i].toString();
            }
        }
        selectedTab = a.getInt(R.styleable.SwitchMultiButton_selectedTab, 0);
        a.recycle();
        TypedValue accent = new TypedValue();
        int color = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? accent.data : Color.rgb(235, 123, 0);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(color);
        fillPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, getResources().getDisplayMetrics()));
    }

    /** Selects a tab without telling the listener. */
    public SwitchMultiButton setSelectedTab(int position) {
        selectedTab = position;
        invalidate();
        return this;
    }

    /** The listener told of each tab the user taps; null removes it. */
    public SwitchMultiButton setOnSwitchListener(OnSwitchListener listener) {
        onSwitchListener = listener;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (textPaint.getTextSize() * 2.2f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabTexts.length == 0) {
            return;
        }
        float inset = strokePaint.getStrokeWidth() / 2f;
        rect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        float tabWidth = rect.width() / tabTexts.length;
        canvas.drawRoundRect(rect, radius, radius, strokePaint);
        for (int i = 0; i < tabTexts.length; i++) {
            float left = rect.left + i * tabWidth;
            if (i == selectedTab) {
                canvas.drawRect(left, rect.top, left + tabWidth, rect.bottom, fillPaint);
            } else if (i > 0) {
                canvas.drawLine(left, rect.top, left, rect.bottom, strokePaint);
            }
            textPaint.setColor(i == selectedTab ? Color.WHITE : strokePaint.getColor());
            float baseline = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(tabTexts[i], left + tabWidth / 2f, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || tabTexts.length == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            int position = (int) ((event.getX() - getPaddingLeft()) / (width / tabTexts.length));
            position = Math.max(0, Math.min(tabTexts.length - 1, position));
            setSelectedTab(position);
            if (onSwitchListener != null) {
                onSwitchListener.onSwitch(position, tabTexts[position]);
            }
            performClick();
        }
        return true;
    }

    /** Told which tab the user picked. */
    public interface OnSwitchListener {
        void onSwitch(int position, String tabText);
    }
}
