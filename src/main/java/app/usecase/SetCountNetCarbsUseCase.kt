package app.usecase

import app.settings2.AppOptionsDao
import usecase.SuspendUseCaseWithInput

class SetCountNetCarbsUseCase(
  private val preferencesRepository: AppOptionsDao
) : SuspendUseCaseWithInput<SetCountNetCarbsUseCase.Params, Unit>() {

  /**
   * Only the net-carbs counting flag is written (the drawer's switch); other settings are left as
   * they are.
   */
  override suspend fun doExecute(input: Params) {
    preferencesRepository.editor().setCountCarbs(input.countNetCarbs)
  }

  @JvmInline
  value class Params(val countNetCarbs: Boolean)
}
