/*
 * Streams the day's goals paired with the preferences' ready flag, turning the repository's
 * reactive stream into a coroutine Flow; the parameters are not read.
 */
package app.usecase

import app.activity.SharedFlowUseCase
import app.store.PreferencesRepository
import kotlinx.coroutines.CoroutineDispatcher as DispatcherProvider
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.DiaryRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow
import result.ResultState
import app.diet.NutritionViewModel
import app.diet.ViewState

/** What [GoalsFlowUseCase] observes the day's goals with. */
interface GoalsFlowParams

class GoalsFlowUseCase(
    private val dayRepository: DiaryRepository,
    private val preferencesRepository: PreferencesRepository,
    dispatcher: DispatcherProvider
) : SharedFlowUseCase<GoalsFlowParams, ResultState<DayRationEditorResult>>(dispatcher) {

  @Suppress("UNCHECKED_CAST")
  override fun execute2(parameters: GoalsFlowParams): Flow<ResultState<DayRationEditorResult>> {
    // Each new goals value replaces the previous preferences subscription, and every emission is a
    // Success; the values must be a NutritionViewModel and a ViewState, or the casts throw.
    return dayRepository
        .observeLatest()
        .switchMap { goals ->
          preferencesRepository.observeFilteredItems().map { preferences ->
            ResultState.Success(DayRationEditorResult(goals as NutritionViewModel, (preferences as ViewState).isReady))
          }
        }
        .asFlow() as Flow<ResultState<DayRationEditorResult>>
  }
}
