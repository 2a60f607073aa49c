/*
 * Builds per-day nutrition goals for a date range: it loads the start day's stats, then the stats
 * for the whole range, from the repository and turns each entry into a NutrientsDto keyed by that
 * entry's date.
 */
package app.usecase

import app.data.repository.DietStatsRepository
import app.model.CaloriesDto
import app.model.CarbohydrateDtoUtils
import app.model.FatDtoUtils
import app.model.GoalsNutrientsDto
import app.model.NutrientsDto
import app.model.ProteinDtoUtils
import app.date.DateRange
import usecase.SuspendUseCaseWithInput

class NutritionGoalsUseCase(private val goalsRepository: DietStatsRepository) :
    SuspendUseCaseWithInput<NutritionGoalsUseCase.GoalsParameters,
            Map<Int, NutrientsDto>>() {

    class GoalsParameters(val range: DateRange)

    /**
     * Loads the goals of the range's days and maps each stats entry to nutrients keyed by its date.
     */
    override suspend fun doExecute(parameters: GoalsParameters): Map<Int, NutrientsDto> {
        val start = parameters.range.start
        val end = parameters.range.end

        val summary = mutableListOf<GoalsNutrientsDto>()
        summary.add(goalsRepository.loadStats(start))
        summary.addAll(goalsRepository.loadStatsRange(start, end))

        /**
         * associateBy keeps the last value for a repeated key, so if the range result also holds
         * the start date, that entry replaces the one loaded on its own first.
         */
        return summary.associateBy({ it.date }, {
            NutrientsDto(
                calories =           CaloriesDto.wrap(it.calories),
                carbohydrate =       CarbohydrateDtoUtils.identity(it.carbs),
                fat =                FatDtoUtils.identity(it.fat),
                protein =            ProteinDtoUtils.identity(it.protein)
            )
        })
    }
}
