/*
 * Loads one day's stored effort totals by day number and maps the record to the nutrition model.
 */
package app.usecase

import app.data.repository.StateRepository
import app.model.DailyEffortDto
import app.nutrition.DailyEfforts as DailyEffortModel
import app.model.toDailyEffortModel
import time.DayDate as DayNumber
import usecase.SuspendUseCaseWithInput

class LoadDailyTotalsUseCase(
  private val repository: StateRepository
) : SuspendUseCaseWithInput<DayNumber, DailyEffortModel>() {

  override suspend fun doExecute(input: DayNumber): DailyEffortModel {
    // The cast throws when the entry is missing or not a DailyEffortDto.
    return (repository
      .loadSettingsEntryById(input.dayNumber) as DailyEffortDto)
      .toDailyEffortModel()
  }
}
