package app.usecase

import app.goals2.AuxiliaryGoalsData
import app.goals2.nutrientTargets
import time.DateHelper
import usecase.SuspendUseCaseWithInput

class RecalculateGoalsUseCase(
    private val storeGoalsUseCase: SaveDailyGoalsUseCase,
    private val getAuxiliaryGoalsDataUseCase: DailySummaryUseCase,
) : SuspendUseCaseWithInput<DateHelper, Unit>() {

  override suspend fun doExecute(date: DateHelper) {
    val auxiliaryGoalsData: AuxiliaryGoalsData =
        getAuxiliaryGoalsDataUseCase
            .execute(DailySummaryUseCase.DailySummaryParams(dayOfYear = date.dayOfYear))
            .getOrThrow()
    // Only the day of year is passed on, so the year is ignored. Goals are saved as ratios with
    // automatic calculation off.
    val params =
        SaveDailyGoalsUseCase.Params(
            dayOfYear = date.dayOfYear,
            motivationGoals = auxiliaryGoalsData.nutrientTargets(),
            ratio = true,
            calcAutomatically = false,
        )
    storeGoalsUseCase.execute(params)
  }
}
