/*
 * Supplies static view binding helpers: one hands a list to a RecyclerView's ItemsAdapter, one
 * marks a Date as the start of a DateRangeCalendarView selection, and bindDateLabel composes a
 * date caption from string resources. The label logic picks a relative day word by comparing year
 * and day-of-year with now, then a meal label by mealType, and finally merges the two.
 */
package app.ui.binding;

import android.content.res.Resources;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView;

import io.github.kobakei.materialfabspeeddial.FabSpeedDial;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import keto.droid.zenrovel.com.ketodiettracker.R;

import app.adapter.ItemsAdapter;

public abstract class ViewBindings2 {
    /**
     * The adapter is cast to ItemsAdapter, so the view must already hold one; any other adapter
     * throws ClassCastException.
     */
    public static void setItems(RecyclerView view, List items) {
        ((ItemsAdapter) view.getAdapter()).submitList(items);
    }

    public static void setSelectedDate(DateRangeCalendarView view, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        view.setSelectedDateRange(calendar, null);
    }

    public static void bindDial(FabSpeedDial dial, int value, boolean selected) {
        android.support.v4.media.a_2.a(dial.getTag());
        throw null;
    }

    // Shows "Today/Yesterday/Tomorrow, <date>" for mealType 0, otherwise the meal label followed by the day
    public static void bindDateLabel(TextView view, Date date, int mealType) {
        Resources resources = view.getContext().getResources();
        DateFormat format = new SimpleDateFormat(resources.getString(R.string.date_format_month_day), Locale.getDefault());
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String fullLabel = "";
        String dayName;
        // Calendar fields 1 and 6 are YEAR and DAY_OF_YEAR; a day in the previous year gets no
        // relative word, so it shows just the formatted date even if it was yesterday.
        if (now.get(1) == calendar.get(1)) {
            if (now.get(6) - calendar.get(6) == 0) {
                dayName = resources.getString(R.string.today);
            } else if (now.get(6) - calendar.get(6) == 1) {
                dayName = resources.getString(R.string.yesterday);
            } else if (calendar.get(6) - now.get(6) != 1) {
                dayName = "";
            } else {
                dayName = resources.getString(R.string.tomorrow);
            }
        } else {
            dayName = "";
        }

        String mealLabel;
        switch (mealType) {
            case 0:
                // The day word is wrapped by comma_with_space before the formatted date is
                // appended, so today reads as that wrapped word followed by the month-day date.
                if (!dayName.isEmpty()) {
                    dayName = resources.getString(R.string.comma_with_space, dayName);
                }
                fullLabel = dayName + format.format(date);
                mealLabel = "";
                break;
            case 1:
                mealLabel = String.format(resources.getString(R.string.breakdown_format), resources.getString(R.string.breakast));
                break;
            case 2:
                mealLabel = String.format(resources.getString(R.string.breakdown_format), resources.getString(R.string.lunch));
                break;
            case 3:
                mealLabel = String.format(resources.getString(R.string.breakdown_format), resources.getString(R.string.dinner));
                break;
            case 4:
                mealLabel = String.format(resources.getString(R.string.breakdown_format), resources.getString(R.string.snacks));
                break;
            default:
                mealLabel = "";
                break;
        }

        // For other mealTypes a known day word replaces the date: breakfast today shows the meal
        // label then the today word, while breakfast three days ago shows the meal label then the
        // month-day date.
        if (dayName.isEmpty()) {
            dayName = format.format(date);
        } else if (!fullLabel.isEmpty()) {
            dayName = fullLabel;
        }

        view.setText(mealLabel + dayName);
    }
}
