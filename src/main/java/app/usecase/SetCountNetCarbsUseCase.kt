package app.usecase

import app.preferences.PreferencesRepository
import usecase.SuspendUseCaseWithInput

class SetCountNetCarbsUseCase(
  private val preferencesRepository: PreferencesRepository
) : SuspendUseCaseWithInput<Unit, SetCountNetCarbsUseCase.Params>() {

  /**
   * Only the net-carbs counting flag is written; other net-carbs settings are left as they are.
   */
  override suspend fun doExecute(input: Params) {
    preferencesRepository.getNetCarbsSettings().setCountNetCarbs(input.countNetCarbs)
  }

  @JvmInline
  value class Params(val countNetCarbs: Boolean)
}
