package app.usecase

import app.model.toBreakdownType
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.BreakdownRepository
import usecase.SuspendUseCaseWithInput

class GetDayEditorBreakdownUseCase(
    private val rationCreatorRepository: BreakdownRepository
) : SuspendUseCaseWithInput<RationParams, DayEditorBreakdownResult>() {
  /**
   * The input is never read; the result depends only on the repository's current breakdown.
   */
  override suspend fun doExecute(rationParams: RationParams): DayEditorBreakdownResult {
    return rationCreatorRepository.breakdown().toBreakdownType().run {
      DayEditorBreakdownResult(
          breakdownType = this,
      )
    }
  }
}
