/*
 * Resolves a selection to a day number and loads that day's nutrition goal from the legacy entry
 * source. It returns null when the source returns none.
 */
package app.usecase

import app.data.repository.DateRepository
import app.nutrition.NutritionGoal as EntryModel
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.EntryDataSource
import usecase.SuspendUseCaseWithInput

class GoalsForDateUseCase(
    private val globalDateRepository: DateRepository,
    private val goalsRepository: EntryDataSource,
) : SuspendUseCaseWithInput<SelectionResult, EntryModel?>() {

    override suspend fun doExecute(input: SelectionResult): EntryModel? {
        return fetchGoalsForDate(input)
    }

    private suspend fun fetchGoalsForDate(date: SelectionResult): EntryModel? {
        // Indexed carries its own day, Instance means the repository's current day, and Empty
        // falls back to DateRepository.defaultDay().
        val dayNumber = when (date) {
            is SelectionResult.Indexed -> date.value
            SelectionResult.Instance -> globalDateRepository.getCurrentDayNumber()
            SelectionResult.Empty -> DateRepository.defaultDay()
        }
        return goalsRepository.getEntryById(dayNumber) as EntryModel?
    }
}
