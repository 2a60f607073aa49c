/*
 * Stores a day's nutrient goals. The Nutrients in the input are flattened into a GoalsNutrientsDto
 * together with the date and two flags, and the result is written with a single storeStats call.
 */
package app.usecase

import app.data.repository.DietStatsRepository
import app.model.GoalsNutrientsDto
import app.model.calories.Nutrients
import usecase.SuspendUseCaseWithInput

class SaveDailyGoalsUseCase(
    private val dailyGoalsRepository: DietStatsRepository
) : SuspendUseCaseWithInput<SaveDailyGoalsUseCase.Params, Unit>() {

    override suspend fun doExecute(input: Params) = save(input)

    private suspend fun save(params: Params) {
        // Only the value of each nutrient in currentGoals is copied into the stored model.
        val tg = params.currentGoals
        // The day and flags come from the params, while calories, carbs, fat and protein come from
        // the edited goals.
        val model = GoalsNutrientsDto(
            date = params.date,
            calories = tg.calories.value,
            carbs = tg.carbohydrate.value,
            fat = tg.fat.value,
            protein = tg.protein.value,
            isRecommended = params.favorite,
            isAdvanced = params.advanced
        )
        dailyGoalsRepository.storeStats(model)
    }

    /**
     * date is passed unchanged into the stored record, favorite becomes isRecommended, and
     * advanced becomes isAdvanced.
     */
    class Params(
        val date: Int,
        val currentGoals: Nutrients,
        val favorite: Boolean,
        val advanced: Boolean
    )
}
