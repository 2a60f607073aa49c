/*
 * Read streams of weight and fat statistics, each keyed by a date, a day or a start and end
 * period. It also offers deletion of one weight entry as a Completable and a one-shot Boolean
 * query over a period.
 */
package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy;

import app.diet.DailyFat;
import app.diet.WeightMetric;
import app.diet.WeightStats;
import com.soywiz.klock.DateTime;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.Date;

public interface StatisticsRepository {

    Flowable<WeightMetric> observeAverage();

    Flowable<Date> observeTotal();

    Flowable<DateTime> observeStatistics();

    Flowable<DailyFat> observeStreak(Date date);

    Flowable<Float> observeMonth(Date date);

    Flowable<Float> observeWeekly(Date date);

    Completable deleteEntry(WeightStats entry);

    Flowable<kotlin.Pair<Date, Float>> observeDay(Date date);

    Flowable<Float> observeRange(Date periodStart, Date periodEnd);

    Single<Boolean> countBetween(Date periodStart, Date periodEnd);

}
