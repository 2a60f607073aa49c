/*
 * Passes wellness entry writes and goal lookups through to the aliased wellness data source and
 * keeps no state of its own.
 */
package app.data.repository

import app.activity2.WellnessRepository as WellnessDataSource
import app.model.WellnessEntryDto

interface WellnessRepository {
    suspend fun addEntry(entry: WellnessEntryDto)
    suspend fun updateEntry(entry: WellnessEntryDto)
    suspend fun updateGlucose(entry: WellnessEntryDto)

    suspend fun findOrCreate(value: Double): WellnessEntryDto?
    suspend fun updateKetones(entry: WellnessEntryDto)

    class WellnessRepositoryImpl(
        private val wellnessDataSource: WellnessDataSource,
    ) : WellnessRepository {
        override suspend fun addEntry(entry: WellnessEntryDto) =
            wellnessDataSource.saveWellnessEntry(entry)

        override suspend fun updateEntry(entry: WellnessEntryDto) =
            wellnessDataSource.updateWellnessEntry(entry)

        override suspend fun updateGlucose(entry: WellnessEntryDto) =
            wellnessDataSource.updateWellnessGlucose(entry)

        // Looks the goal up by value, and only when that returns null saves a new one. It then
        // returns whatever the save call returns, which may itself be null.
        override suspend fun findOrCreate(value: Double): WellnessEntryDto? =
            wellnessDataSource.fetchWellnessGoal(value) ?: wellnessDataSource.saveWellnessGoal(value)

        override suspend fun updateKetones(entry: WellnessEntryDto) =
            wellnessDataSource.updateWellnessKetones(entry)

    }
}
