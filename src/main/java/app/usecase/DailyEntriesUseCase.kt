/*
 * Loads the entries for one day: the date's day number goes to the repository's loadPollsList, and
 * each returned item is mapped to NotEat.
 */
package app.usecase

import app.data.repository.StateRepository
import app.model.toNotEat
import app.model.NotEatDto
import app.nutrition.NotEat
import time.DayDate as DateHelper
import usecase.SuspendUseCaseWithInput

class DailyEntriesUseCase(
    private val repository: StateRepository,
) : SuspendUseCaseWithInput<DateHelper, List<NotEat>>() {

    override suspend fun doExecute(input: DateHelper): List<NotEat> {
        return loadEntries(input.dayNumber)
    }

    private suspend fun loadEntries(
        dayNumber: Int
    ): List<NotEat> {
        // Each item must be a NotEatDto; any other type makes the cast throw.
        return repository.loadPollsList(
            dayNumber
        ).map { (it as NotEatDto).toNotEat() }
    }

}
