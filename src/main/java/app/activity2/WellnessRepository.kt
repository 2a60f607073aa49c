package app.activity2

import app.database.dao.WeightRecordDao
import app.entity.WellnessEntity
import app.entity.toWellnessDto
import app.model.WellnessEntryDto
import app.model.toDtoFeeling
import app.model.toDtoGlucose
import app.model.toDtoKetones
import app.model.toDtoNote
import app.model2.DbDay

/**
 * Access to daily wellness data stored in the local database.
 *
 * Date lookups go through [DbDay].
 *  All operations are [suspend]: callers must launch from a coroutine context.
 */
interface WellnessRepository {

    // ── Reads ─────────────────────────────────────────────────────────

    /**
     * Returns the [WellnessEntryDto] for [date], or `null` if no row exists yet.
     *
     * @param date The calendar date whose wellness data to fetch.
     */
    suspend fun fetchWellnessGoal(date: Double): WellnessEntryDto?

    // ── Writes — wellness entries ──────────────────────────────────────

    suspend fun saveWellnessEntry(entry: WellnessEntryDto)

    /**
     * Unlike saveWellnessEntry, this passes the entry through toDtoNote to the DAO's updateNote.
     */
    suspend fun updateWellnessEntry(entry: WellnessEntryDto)

    suspend fun updateWellnessGlucose(entry: WellnessEntryDto)

    suspend fun updateWellnessKetones(entry: WellnessEntryDto)

    // ── Row management ────────────────────────────────────────────────

    /**
     * Creates a wellness row for [date] with default values and stores it.
     *
     * Returns the new [WellnessEntryDto] for [date].
     */
    suspend fun saveWellnessGoal(date: Double): WellnessEntryDto

    // ── Implementation ────────────────────────────────────────────────

    class WellnessRepositoryImpl(
        private val wellnessDAO: WeightRecordDao

    ) : WellnessRepository {

        /**
         * Each write below turns the entry into a different model (feeling, note, glucose,
         * ketones) before calling the DAO.
         */
        override suspend fun saveWellnessEntry(entry: WellnessEntryDto) {
            wellnessDAO.updateFeeling(entry.toDtoFeeling())
        }

        override suspend fun updateWellnessEntry(entry: WellnessEntryDto) {
            wellnessDAO.updateNote(
                entry.toDtoNote()
            )
        }

        override suspend fun updateWellnessGlucose(entry: WellnessEntryDto) {
            wellnessDAO.updateGlucose(entry.toDtoGlucose())
        }


        /**
         * Returns the wellness entry for [date], or `null` if no row exists.
         */
        override suspend fun fetchWellnessGoal(date: Double): WellnessEntryDto? =
            (wellnessDAO.getByDate(DbDay(date)) as WellnessEntity?)?.toWellnessDto()


        override suspend fun updateWellnessKetones(entry: WellnessEntryDto) {
            wellnessDAO.updateKetones(entry.toDtoKetones())
        }

        /**
         * The new row holds only the date and the entity's default values, and the returned DTO is
         * built from that same unstored-state entity.
         */
        override suspend fun saveWellnessGoal(date: Double): WellnessEntryDto {
            val wellness = WellnessEntity(DbDay(date))
            // The row must be written before the DTO is returned, so a later fetchWellnessGoal for
            // this date finds it.
            wellnessDAO.update(wellness)
            return wellness.toWellnessDto()
    }
}
}
