/*
 * Applies the recommended-goals flag to the cached state, if one is cached, and then clears the
 * cache.
 */
package app.usecase

import app.data.repository.StateRepository
import usecase.SuspendUseCaseWithInput

class UpdateRecommendedGoalsUseCase(
  private val repository: StateRepository
) : SuspendUseCaseWithInput<UpdateRecommendedGoalsUseCase.Params, Unit>() {

  override suspend fun doExecute(input: Params) {
    repository.getCachedState()
      ?.let { state ->
        repository.replaceCachedState(
          state,
          input.withRecommendedGoals
        )
      }

    // Clearing runs whether or not a state was cached.
    repository.clearCachedState()
  }

  @JvmInline
  value class Params(val withRecommendedGoals: Boolean)
}
