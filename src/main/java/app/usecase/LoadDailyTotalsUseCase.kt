package app.usecase

import app.data.repository.StateRepository
import app.model.DailyEffortModel
import app.model.toDailyEffortModel
import app.util.DayNumber
import usecase.SuspendUseCaseWithInput

class LoadDailyTotalsUseCase(
  private val repository: StateRepository
) : SuspendUseCaseWithInput<DailyEffortModel, DayNumber>() {

  /**
   * Loads the stored entry for the given day and maps it to a DailyEffortModel.
   */
  override suspend fun doExecute(input: DayNumber): DailyEffortModel {
    return repository
      .loadSettingsEntryById(input)
      .toDailyEffortModel()
  }
}
