package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy

import com.keto.droid.zenrovel.ketodiettracker.client.Fitbit
import app.database.dao.TrackerActivityDao
import app.entity.TrackerActivityEntity
import kotlinx.coroutines.flow.map
import app.model2.DbDay
import tracking.ActivityEntry
import java.util.Date

interface ActivityRepository {
    fun observeActivities(date: Date): f4.h_2<ActivityEntry>

    fun getActivitiesBetween(dateFrom: Date, dateTo: Date): f4.w_2<List<ActivityEntry>>

    fun updateDay(date: Date): f4.b_2

    class ActivityRepositoryImpl(private val trackerActivityDAO: TrackerActivityDao) : ActivityRepository {
        override fun observeActivities(date: Date): f4.h_2<ActivityEntry> =
            id.g_2.b(
                kotlinx.coroutines.flow.h_2.H(
                    kotlinx.coroutines.flow.h_2.u(trackerActivityDAO.observeActivitiesOn(DbDay(date)))
                        .map { entity: TrackerActivityEntity ->
                            ActivityEntry(t3.a_2.a(r3.j.c_3.b(entity.day.value).e()), entity.calories)
                        }
                ) {
                    // Entry without extra calories for the requested date
                    emit(ActivityEntry(date = date, extraCalories = 0f))
                }
            )

        override fun getActivitiesBetween(dateFrom: Date, dateTo: Date): f4.w_2<List<ActivityEntry>> {
            // Dates are converted to day keys before the deferred query, so only the calendar day
            // matters.
            val from = DbDay(dateFrom)
            val to = DbDay(dateTo)
            return id.j.c {
                // A null result from the DAO becomes an empty list rather than an error.
                trackerActivityDAO.getActivitiesBetween(from, to)
                    ?.map { entity -> ActivityEntry(t3.a_2.a(r3.j.c_3.b(entity.day.value).e()), entity.calories) } ?: emptyList()
            }
        }

        override fun updateDay(date: Date): f4.b_2 {
            return Fitbit.getInstance().getDateActivities(date)
                .l { dateActivity ->
                    id.f_2.c {
                        // Activities without calories count as zero; for example 120, none and 80
                        // give 200.
                        var fitbitCalories = 0f
                        for (activity in dateActivity.activities) {
                            fitbitCalories += activity.calories ?: 0f
                        }
                        // One row per call holds the day's summed calories, replacing nothing
                        // itself; overwrite rules depend on the DAO insert.
                        val caloriesEntity = TrackerActivityEntity(DbDay(date), r3.f_2.b.r(), fitbitCalories)
                        trackerActivityDAO.insert(caloriesEntity)
                    }
                }
        }
    }
}
