/*
 * Totals consumed nutrition per day over a date range. The consumed repository returns the items
 * eaten between the range's start and end. Each item is keyed by the day number computed from its
 * first component, and the nutrient values in its third component are summed per day into an
 * ExtendedNutrientsDto. Days with nothing consumed get no entry in the resulting map.
 */
package app.usecase

import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.ConsumedItemRepository
import app.model.CaloriesDto
import app.model.CarbohydrateDtoUtils
import app.model.ExtendedNutrientsDto
import app.model.FatDtoUtils
import app.model.NutrientsDto
import app.model.ProteinDtoUtils
import app.date.DateRange
import app.data.repository.DateRepository
import usecase.SuspendUseCaseWithInput

class NutritionByDateUseCase(
    private val consumedRepository: ConsumedItemRepository
) :
    SuspendUseCaseWithInput<NutritionByDateUseCase.DateRangeParams,
            Map<Int, ExtendedNutrientsDto>>() {

    class DateRangeParams(
        val range: DateRange
    )

    override suspend fun doExecute(input: DateRangeParams): Map<Int, ExtendedNutrientsDto> {
        return loadNutritionByDate(input)

    }

    private suspend fun loadNutritionByDate(params: DateRangeParams):
            Map<Int, ExtendedNutrientsDto> {
        // Grouping keeps only each item's third component, so the sums below see just nutrients
        // and net carbs; for example, items of 100 and 250 calories on day 5 give day 5 a total of
        // 350.
        return consumedRepository
            .fetchConsumedBetween(
                start = params.range.start,
                end = params.range.end
            )
            .groupBy({ DateRepository.computeDayNumber(it.first) }, { it.third })
            .mapValues { (_, value) ->
                var cals = 0f
                var carbs = 0f
                var fats = 0f
                var proteins = 0f
                var carbsNet = 0f

                // Sums start at 0f and add in Float. A group is never empty, because groupBy makes
                // a key only for days that have items.
                for (nv in value) {
                    cals += nv.nutrients.calories
                    carbs += nv.nutrients.carbohydrate
                    fats += nv.nutrients.fat
                    proteins += nv.nutrients.protein
                    carbsNet += nv.carbohydrateNet
                }
                // The five Float totals are wrapped back into DTO types by CaloriesDto.wrap and
                // the identity helpers.
                ExtendedNutrientsDto(
                    nutrients = NutrientsDto(
                        calories = CaloriesDto.wrap(cals),
                        carbohydrate = CarbohydrateDtoUtils.identity(carbs),
                        fat = FatDtoUtils.identity(fats),
                        protein = ProteinDtoUtils.identity(proteins),
                    ),
                    carbohydrateNet = CarbohydrateDtoUtils.identity(carbsNet)
                )
            }
    }

}
