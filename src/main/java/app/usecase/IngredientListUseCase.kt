package app.usecase

import app.data.repository.StateRepository
import app.model.toModel
import date.DateHelper
import usecase.SuspendUseCaseWithInput

/**
 * Use case that loads the ingredients list for a given day.
 */
class IngredientListUseCase(
    private val repository: StateRepository,
) : SuspendUseCaseWithInput<DateHelper, List<Any>>() {

    /**
     * The DateHelper input selects which day's list is loaded.
     */
    override suspend fun doExecute(input: DateHelper): List<Any> {
        return loadIngredients(day = input)
    }

    /**
     * Each loaded entry is mapped with toModel, so the result is the same length and order as the
     * repository list.
     */
    private suspend fun loadIngredients(day: DateHelper): List<Any> {
        return repository.loadDietStatsList(day).map { it.toModel() }
    }
}
