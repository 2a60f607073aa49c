package app.usecase

import app.data.repository.StateRepository
import app.model.IntakeModel
import app.model.toModelIntake
import app.util.DayNumber
import usecase.SuspendUseCaseWithInput

class LoadWeeklyStatsUseCase(
  private val repository: StateRepository
) : SuspendUseCaseWithInput<IntakeModel, DayNumber>() {

  /**
   * Loads the stored poll for the given day and maps it to an IntakeModel.
   */
  override suspend fun doExecute(input: DayNumber): IntakeModel {
    return repository.loadPollById(input).toModelIntake()
  }
}
