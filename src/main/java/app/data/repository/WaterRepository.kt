/*
 * Wraps one stats source to provide water totals, per-day intake lists and per-day goals. Each
 * date is turned into a millisecond Double key before the source is queried. The observe methods
 * return flows that drop consecutive equal values. Save, update and delete calls are forwarded
 * unchanged. fetchByIndex reads the goal flow once instead of observing it.
 */
package app.data.repository

import app.activity2.StatsSource
import app.model.VolumeUnit
import app.model.WaterGoalDto
import app.model.WaterIntakeDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEmpty
import com.soywiz.klock.Date as DateHelper
import com.soywiz.klock.DateTime as Amount
import java.util.Date

interface WaterRepository {
    fun observeAll(): Flow<VolumeUnit>
    suspend fun insertEntry(item: VolumeUnit)

    fun observeWaterAtDate(date: Date): Flow<List<WaterIntakeDto>>
    suspend fun saveEntries(entries: List<WaterIntakeDto>)
    suspend fun deleteEntry(entry: WaterIntakeDto)

    fun observeGoalAtDate(date: Date): Flow<WaterGoalDto>
    suspend fun updateEntry(entry: WaterGoalDto)

    suspend fun fetchByIndex(index: Int): WaterGoalDto

    class WaterRepositoryImpl(
        private val waterDataSource: StatsSource
    ) : WaterRepository {
        override fun observeAll(): Flow<VolumeUnit> =
            waterDataSource.observeTotals()

        override suspend fun insertEntry(item: VolumeUnit) =
            waterDataSource.saveTotals(item)

        override fun observeWaterAtDate(date: Date): Flow<List<WaterIntakeDto>> {
            // Dates are turned into an Amount from epoch milliseconds and then passed as a Double
            // key.
            // The local wall-clock time is taken, so the key is the day the Date names in this zone.
            val amount = Amount.fromUnix(date.time).local.local
            // onEmpty fires only when the source flow completes without emitting anything, so
            // collectors then get one empty list instead of no value at all.
            return waterDataSource.observeAverage(amount.unixMillisDouble).distinctUntilChanged().onEmpty {
                emit(listOf())
            }
        }

        override suspend fun saveEntries(entries: List<WaterIntakeDto>) =
            waterDataSource.saveStats(entries)

        /**
         * Delegates to the source's saveAverage, passing the entry as given.
         */
        override suspend fun deleteEntry(entry: WaterIntakeDto) =
            waterDataSource.saveAverage(entry)

        override fun observeGoalAtDate(date: Date): Flow<WaterGoalDto> {
            // Builds the same local wall-clock key as observeWaterAtDate, so both lookups for one
            // Date send an identical Double to the source.
            val amount = Amount.fromUnix(date.time).local.local
            return waterDataSource.observeMaximum(amount.unixMillisDouble).distinctUntilChanged()
        }

        override suspend fun updateEntry(entry: WaterGoalDto) =
            waterDataSource.saveSummary(entry)

        /**
         * Builds the key from a klock Date made from index, taken at its day start with no
         * local-time shift. It then suspends until the goal flow emits once. first throws if the
         * flow completes without emitting.
         */
        override suspend fun fetchByIndex(index: Int): WaterGoalDto =
            waterDataSource.observeMaximum(DateHelper(index).dateTimeDayStart.unixMillisDouble).first()
    }
}
