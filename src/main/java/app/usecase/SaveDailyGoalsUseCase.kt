package app.usecase

import app.data.repository.DietStatsRepository
import app.model.GoalsNutrientsDto
import app.model.calories.Nutrients
import usecase.SuspendUseCaseWithInput

class SaveDailyGoalsUseCase(
    private val dailyGoalsRepository: DietStatsRepository
) : SuspendUseCaseWithInput<SaveDailyGoalsUseCase.Params, Unit>() {

    override suspend fun doExecute(input: Params) = save(input)

    /**
     * Copies the targets and flags into one record and stores it in a single call.
     */
    private suspend fun save(params: Params) {
        val tg = params.macroTargets
        // Target calories come from the params, while calories, carbs, fat and protein come from
        // the macro targets.
        val model = GoalsNutrientsDto(
            targetCalories = params.targetCalories,
            calories = tg.calories,
            carbs = tg.carbohydrate,
            fat = tg.fat,
            protein = tg.protein,
            enableReminder = params.reminderEnabled,
            trackingEnabled = params.trackingEnabled
        )
        dailyGoalsRepository.storeStats(model)
    }

    /**
     * Inputs for one save; every field is required and none has a default.
     */
    class Params(
        val targetCalories: Int,
        val macroTargets: Nutrients,
        val reminderEnabled: Boolean,
        val trackingEnabled: Boolean
    )
}
