/*
 * Recomputes a day's nutrient targets from its daily summary and saves them as that day's goals.
 */
package app.usecase

import app.goals2.AuxiliaryGoalsData
import app.goals2.nutrientTargets
import time.DayDate as DateHelper
import usecase.SuspendUseCaseWithInput

class RecalculateGoalsUseCase(
    private val storeGoalsUseCase: SaveDailyGoalsUseCase,
    private val getAuxiliaryGoalsDataUseCase: DailySummaryUseCase,
) : SuspendUseCaseWithInput<DateHelper, Unit>() {

  override suspend fun doExecute(date: DateHelper) {
    // getOrThrow rethrows a failed summary, so nothing is saved in that case.
    val auxiliaryGoalsData: AuxiliaryGoalsData =
        getAuxiliaryGoalsDataUseCase
            .execute(DailySummaryUseCase.Params(date))
            .getOrThrow()
    // Goals are saved for the same day as recommended ones (isRecommended) with the advanced
    // bounds off.
    val params =
        SaveDailyGoalsUseCase.Params(
            date = date.dayNumber,
            currentGoals = auxiliaryGoalsData.nutrientTargets(),
            favorite = true,
            advanced = false,
        )
    // The day is passed as its dayNumber, with the targets taken from the summary just read.
    storeGoalsUseCase.execute(params)
  }
}
