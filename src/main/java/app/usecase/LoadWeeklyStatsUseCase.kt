/*
 * Loads one day's stored water intake by day number and maps it to the intake model.
 */
package app.usecase

import app.data.repository.StateRepository
import app.model.DailyWaterIntakeDto
import app.nutrition.DailyWaterIntake as IntakeModel
import app.model.toModelIntake
import time.DayDate as DayNumber
import usecase.SuspendUseCaseWithInput

class LoadWeeklyStatsUseCase(
  private val repository: StateRepository
) : SuspendUseCaseWithInput<DayNumber, IntakeModel>() {

  override suspend fun doExecute(input: DayNumber): IntakeModel {
    // Throws if the poll is null or another type.
    return (repository.loadPollById(input.dayNumber) as DailyWaterIntakeDto).toModelIntake()
  }
}
