/*
 * Loads a day's BadHabit list by handing the day's dayNumber to the repository and converting each
 * record.
 */
package app.usecase

import app.data.repository.StateRepository
import app.model.toModel
import app.model.BadHabitDto
import app.nutrition.BadHabit
import time.DayDate as DateHelper
import usecase.SuspendUseCaseWithInput

/**
 * Use case that loads the ingredients list for a given day.
 */
class IngredientListUseCase(
    private val repository: StateRepository,
) : SuspendUseCaseWithInput<DateHelper, List<BadHabit>>() {

    override suspend fun doExecute(input: DateHelper): List<BadHabit> {
        return loadIngredients(day = input)
    }

    /**
     * A returned element that is not a BadHabitDto makes the cast throw ClassCastException.
     */
    private suspend fun loadIngredients(day: DateHelper): List<BadHabit> {
        return repository.loadDietStatsList(day.dayNumber).map { (it as BadHabitDto).toModel() }
    }
}
