/*
 * Reads and writes per-day activity calorie records. Two methods read stored TrackerActivityDao
 * rows and turn each into an ActivityEntry dated from the row's day number, while updateDay
 * fetches a day's activities from Fitbit, sums their calories and inserts one row for that day.
 * The reads are coroutine-based DAO calls exposed as RxJava Flowable and Single, and the write
 * runs inside an RxJava Completable chain.
 */
package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy

import com.keto.droid.zenrovel.ketodiettracker.client.Fitbit
import app.database.dao.TrackerActivityDao
import app.entity.TrackerActivityEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.rx3.asFlowable
import kotlinx.coroutines.rx3.rxCompletable
import kotlinx.coroutines.rx3.rxSingle
import app.data.repository.DateRepository.Defaults as DateHelper
import app.model2.DbDay
import app.model2.dayNumber
import app.tracker.ActivityEntry
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import java.util.Date

interface ActivityRepository {
    fun observeActivities(date: Date): Flowable<ActivityEntry>

    fun getActivitiesBetween(dateFrom: Date, dateTo: Date): Single<List<ActivityEntry>>

    fun updateDay(date: Date): Completable

    class ActivityRepositoryImpl(private val trackerActivityDAO: TrackerActivityDao) : ActivityRepository {
        /**
         * Subscribers first get a zero-calorie entry for the requested date, then one entry for
         * each non-null row the DAO flow emits; null rows are dropped rather than mapped.
         */
        override fun observeActivities(date: Date): Flowable<ActivityEntry> =
            (trackerActivityDAO.observeActivitiesOn(DbDay(date)) as Flow<TrackerActivityEntity?>).filterNotNull()
                        .map { entity: TrackerActivityEntity ->
                            ActivityEntry(DateHelper.toDate(entity.date.dayNumber), entity.activityCaloriesFitbit)
                        }
                .onStart {
                    // Entry without extra calories for the requested date
                    emit(ActivityEntry(date = date, calories = 0f))
                }
            .asFlowable()

        override fun getActivitiesBetween(dateFrom: Date, dateTo: Date): Single<List<ActivityEntry>> {
            val from = DbDay(dateFrom)
            val to = DbDay(dateTo)
            // The DAO query runs only when the Single is subscribed, and a null result becomes an
            // empty list, so subscribers never receive null.
            return rxSingle {
                (trackerActivityDAO.getActivitiesBetween(from, to) as List<TrackerActivityEntity>?)
                    ?.map { entity -> ActivityEntry(DateHelper.toDate(entity.date.dayNumber), entity.activityCaloriesFitbit) } ?: emptyList()
            }
        }

        override fun updateDay(date: Date): Completable {
            return Fitbit.getInstance().getDateActivities(date)
                .flatMapCompletable { dateActivity ->
                    rxCompletable {
                        // Activities with null calories count as 0, so calories of 120, null and
                        // 80 sum to 200, and an empty activity list stores 0.
                        var fitbitCalories = 0f
                        for (activity in dateActivity.activities) {
                            fitbitCalories += activity.calories ?: 0f
                        }
                        // The row is stamped with the current time in milliseconds, and the insert
                        // finishing completes the returned Completable; if the Fitbit request
                        // errors, no row is inserted and the error is passed on.
                        val caloriesEntity = TrackerActivityEntity(DbDay(date), System.currentTimeMillis(), fitbitCalories)
                        trackerActivityDAO.insert(caloriesEntity)
                    }
                }
        }
    }
}
