package app.usecase

import settings.PrefsEditor
import usecase.SuspendUseCaseWithInput

class SetCountNetCarbsUseCase(
  private val preferencesRepository: PrefsEditor
) : SuspendUseCaseWithInput<SetCountNetCarbsUseCase.Params, Unit>() {

  /**
   * Only the net-carbs counting flag is written (the drawer's switch); other settings are left as
   * they are.
   */
  override suspend fun doExecute(input: Params) {
    preferencesRepository.edit().putBoolean(UserPreferencesUseCase.KEY_COUNT_NET_CARBS, input.countNetCarbs)
  }

  @JvmInline
  value class Params(val countNetCarbs: Boolean)
}
