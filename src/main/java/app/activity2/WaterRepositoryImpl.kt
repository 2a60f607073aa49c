package app.activity2

import app.database.dao.EffortObserverDao
import app.database.dao.UserNameQueryDao
import app.diet.RegionSettings
import app.entity.WaterGoalEntity
import app.entity.WaterIntakeEntity
import app.model.toPixelWidth
import app.model.VolumeUnit
import app.model.WaterGoalDto
import app.model.WaterIntakeDto
import app.model2.DbDay
import app.settings.PrefsStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * [StatsSource] implementation that composes two DAOs and the [PrefsStore]:
 *
 *  - [waterDAO] — water intake records
 *  - [waterGoalDAO] — daily goal records
 *  - [prefsHelper] — persists the user's preferred [VolumeUnit]
 *
 * ## Unit preference stored as an integer
 *
 * [saveTotals] converts the [VolumeUnit] to an integer (using [SizeMapper])
 * and stores it in the preferences. On reads, [observeTotals]
 * converts back to [VolumeUnit].
 *
 * @property waterDAO [UserNameQueryDao] for water intake records.
 * @property waterGoalDAO [EffortObserverDao] for daily goal records.
 * @property prefsHelper [PrefsStore] holding the unit preference.
 */
class WaterRepositoryImpl(
    private val waterDAO: UserNameQueryDao,
    private val waterGoalDAO: EffortObserverDao,
    private val prefsHelper: PrefsStore
) : StatsSource {

    companion object {}

    override fun observeTotals(): Flow<VolumeUnit> =
        prefsHelper.observeInt("sp-code-water-unit", -1).map {
            // The stored value -1 marks "no unit chosen yet", so the first read resolves the
            // region's default and writes it back.
            if (it == -1) {
                // Nothing stored yet: use the region's default unit and persist it
                val default = RegionSettings.createForLocale().fluid
                // Saving from inside the map makes the preference emit again with a real code, so
                // the -1 branch runs once per empty store.
                saveTotals(default)
                default
            } else {
                // Any value other than -1 is taken as a unit code written by saveTotals.
                VolumeUnit.fromCode(it)
            }
        }

    override suspend fun saveTotals(unit: VolumeUnit) {
        // The unit is stored as the integer from SizeMapper, and observeTotals reads it back
        // through VolumeUnit.fromCode, so the two mappings must stay in step.
        prefsHelper.putInt2("sp-code-water-unit", unit.toPixelWidth())
    }

    // ── Water consumption ─────────────────────────────────────────

    override fun observeAverage(fromDate: Double): Flow<List<WaterIntakeDto>> =
        (waterDAO.observeNameByDate(DbDay(fromDate)) as Flow<List<WaterIntakeEntity>>)
            .map { list -> list.map { it.toRequest() } }
    /**
     * Writes a single intake record converted to its database model.
     */
    override suspend fun saveAverage(intake: WaterIntakeDto) {
        waterDAO.update(intake.toModel())
    }

    // ── Daily goal ────────────────────────────────────────────────

    override suspend fun saveSummary(goal: WaterGoalDto) {
        waterGoalDAO.insert2(
            goal.toWaterGoalRecord()
        )
    }

    override fun observeMaximum(date: Double): Flow<WaterGoalDto> =
        (waterGoalDAO.observeEffortsForDate(DbDay(date)) as Flow<WaterGoalEntity>).map { it.toRequest() }

    /**
     * All records are converted first and passed to the DAO in one updateAll call.
     */
    override suspend fun saveStats(stats: List<WaterIntakeDto>) {
        waterDAO.updateAll(
            list = stats.map { it.toModel() }
        )
    }
}
