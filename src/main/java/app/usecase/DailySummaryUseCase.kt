/*
 * Builds the auxiliary goals for one day from four records that the repository loads by that day's
 * number: weight, fat percent, activity effort and weight expectations. Each load is cast to its
 * expected DTO type, so a record of any other type makes the call throw instead of returning.
 */
package app.usecase

import app.data.repository.StateRepository
import app.goals2.AuxiliaryGoalsData
import app.model.toActivityLevelDomain
import app.model.toModelGoal
import app.model.DailyEffortDto
import app.model.DailyWeightExpectationsDto
import app.model.FatPercentDto
import app.model.WeightDto
import time.DayDate
import usecase.SuspendUseCaseWithInput

class DailySummaryUseCase(
    private val repository: StateRepository,
) : SuspendUseCaseWithInput<DailySummaryUseCase.Params, AuxiliaryGoalsData>() {

    @JvmInline
    value class Params(val date: DayDate)

    override suspend fun doExecute(input: Params): AuxiliaryGoalsData = loadDailySummary(input.date)

    private suspend fun loadDailySummary(date: DayDate): AuxiliaryGoalsData {
        /**
         * The four loads run one after another, and all of them use the same day number as their
         * id.
         */
        val flag = repository.loadFlagById(id = date.dayNumber) as WeightDto
        val weight = flag.weightKG
        val region = repository.loadSettingsList(id = date.dayNumber) as FatPercentDto
        val percent = region.fatPercent
        val cachedSettings = repository.loadSettingsEntryById(id = date.dayNumber) as DailyEffortDto
        val level = cachedSettings.effort.toActivityLevelDomain()
        val preference = repository.loadRegionSettings(id = date.dayNumber) as DailyWeightExpectationsDto
        val goal = preference.expectations.toModelGoal()
        /**
         * The arguments are positional, in weight, percent, level, goal order.
         */
        return AuxiliaryGoalsData(
            weight, percent, level, goal,
        )
    }
}
