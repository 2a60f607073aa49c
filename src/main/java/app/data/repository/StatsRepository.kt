/*
 * Declares a fast-tracking repository and an implementation that passes every call straight
 * through to the injected fasting data source, with no mapping, caching or checks of its own.
 * Results, nulls and exceptions from the source reach the caller unchanged. Behaviour on an empty
 * store or an unknown id is therefore whatever that source does. The klock DateTimeTz type is
 * imported under the alias DateRange2, so each DateRange2 parameter holds a single zoned time, not
 * a range.
 */
package app.data.repository

import app.activity2.FastingRepository
import fasting.FastSettingsDto
import fasting.model.Fast
import com.soywiz.klock.DateTimeTz as DateRange2

interface StatsRepository {
    suspend fun getCurrentFast(): Fast?
    suspend fun getAllFasts(): List<Fast>
    suspend fun removeAll(range: DateRange2)
    suspend fun deleteFast(id: Long)
    suspend fun getPlans(): List<FastSettingsDto>
    suspend fun insertFast(fast: Fast): Long
    suspend fun replaceFast(fast: Fast)
    suspend fun getFastsEndingOn(day: Int): List<Fast>
    suspend fun getFastsOnDay(day: Int): List<Fast>
    suspend fun getLatestFast(): Fast?
    suspend fun saveFastWindow(id: Long, start: DateRange2, end: DateRange2)

    class StatsRepositoryImpl(
        private val localDatasource: FastingRepository
    ) : StatsRepository {
        // These expression-bodied overrides take their return types from the data source's
        // declarations, which must match the interface signatures above.
        override suspend fun getAllFasts() = localDatasource.getAllFasts()

        override suspend fun removeAll(range: DateRange2) = localDatasource.removeAll(range)

        override suspend fun deleteFast(id: Long) = localDatasource.deleteFast(id)

        override suspend fun getPlans() = localDatasource.getPlans()

        override suspend fun insertFast(fast: Fast) = localDatasource.insertFast(fast)

        override suspend fun replaceFast(fast: Fast) = localDatasource.replaceFast(fast)

        override suspend fun getFastsEndingOn(day: Int) = localDatasource.getFastsEndingOn(day)

        override suspend fun getFastsOnDay(day: Int) = localDatasource.getFastsOnDay(day)

        override suspend fun getLatestFast() = localDatasource.getLatestFast()

        override suspend fun getCurrentFast() = localDatasource.getCurrentFast()

        // Only this override uses a block body, so it returns Unit whatever the source's
        // saveFastWindow returns.
        override suspend fun saveFastWindow(id: Long, start: DateRange2, end: DateRange2) {
            localDatasource.saveFastWindow(id, start, end)
        }
    }
}
