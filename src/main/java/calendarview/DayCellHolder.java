/*
 * Holds the views of one calendar day cell, found by id inside the given layout, and turns a
 * Calendar into an int date key.
 */
package calendarview;

import android.view.View;
import android.widget.RelativeLayout;

import com.archit.calendardaterangepicker.customviews.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import t0.e_2;

public class DayCellHolder {
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    public RelativeLayout container;
    public View highlightView;
    public CustomTextView dayLabel;


    public DayCellHolder(RelativeLayout relativeLayout) {
        this.container = relativeLayout;
        this.highlightView = relativeLayout.findViewById(e_2.e);
        this.dayLabel = relativeLayout.findViewById(e_2.b);
    }

    /**
     * Formats the time as yyyyMMdd and parses it as an int, so later days give larger keys. The
     * shared formatter uses the default time zone and locale.
     */
    public static int toDateKey(Calendar calendar) {
        return Integer.valueOf(DATE_FORMAT.format(calendar.getTime()));
    }
}
