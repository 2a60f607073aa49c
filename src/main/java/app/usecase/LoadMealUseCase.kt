/*
 * Loads one day's weight model, using the date's dayNumber as the repository id; a result that is
 * not a WeightDto makes the cast throw ClassCastException.
 */
package app.usecase

import app.data.repository.StateRepository
import app.model.WeightDto
import app.model.toWeightModel
import app.nutrition.WeightModel
import time.DayDate as DateHelper
import usecase.SuspendUseCaseWithInput

class LoadMealUseCase(
    private val repository: StateRepository
): SuspendUseCaseWithInput<DateHelper, WeightModel>() {

    override suspend fun doExecute(input: DateHelper): WeightModel {
        return loadMeal(input.dayNumber)
    }

    protected suspend fun loadMeal(dayNumber: Int): WeightModel {
        return (repository.loadFlagById(dayNumber) as WeightDto).toWeightModel()
    }
}
