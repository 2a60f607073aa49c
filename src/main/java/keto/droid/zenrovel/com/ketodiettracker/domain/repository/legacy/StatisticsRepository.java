package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy;

import app.diet.WeightStats;
import f4.b_2;
import f4.h_2;
import f4.w_2;

import java.util.Date;

/**
 * Read streams over weight statistics by day, week, month and range.
 */
public interface StatisticsRepository {

    h_2 observeAverage();

    h_2 observeTotal();

    h_2 observeStatistics();

    h_2 observeStreak(Date date);

    h_2 observeMonth(Date date);

    h_2 observeWeekly(Date date);

    b_2 deleteEntry(WeightStats entry);

    h_2 observeDay(Date date);

    /**
     * periodStart and periodEnd bound the same range that countBetween counts.
     */
    h_2 observeRange(Date periodStart, Date periodEnd);

    w_2 countBetween(Date periodStart, Date periodEnd);

}
