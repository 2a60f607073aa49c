package app.usecase

import app.model.toBreakdownType
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.BreakdownRepository
import usecase.SuspendUseCaseWithInput

class GetDayEditorBreakdownUseCase(
    private val rationCreatorRepository: BreakdownRepository
) : SuspendUseCaseWithInput<RationParams, GetDayEditorBreakdownResult>() {
  /**
   * The input is never read; the result depends only on the repository's current breakdown.
   */
  override suspend fun doExecute(rationParams: RationParams): GetDayEditorBreakdownResult {
    return rationCreatorRepository.getBreakdown().toBreakdownType().run {
      GetDayEditorBreakdownResult(
          breakdownTypeModel = this,
      )
    }
  }
}

/** What [GetDayEditorBreakdownUseCase] is run with; the breakdown it reads is the repository's current one. */
object RationParams
