/*
 * Drives the food edit screen: handleEvent turns events into background work and published
 * effects, while reduceState builds new state from actions. Loading fetches goals and the net-carb
 * preference in the background. It then feeds an Update action back in, which creates the
 * Initialized state the other handlers need. Saving and deleting run use cases off the main thread
 * and lead to Dismiss. Events that depend on state are ignored while Idle.
 */
package app.foodedit

import app.diet.referenceAmount
import app.foodedit.FoodEditState.Idle
import app.foodedit.FoodEditState.Initialized
import app.helpers.AnalyticsTracker
import app.nutrition.Consumed as ConsumedRecord
import app.nutrition.Entry
import app.nutrition.Food
import app.nutrition.ServingCalculator
import app.usecase.ConsumedItemsUseCase2
import app.usecase.DiaryEntryLoadUseCase
import app.usecase.GoalsForDateUseCase
import app.usecase.SelectionResult
import app.usecase.UpdateConsumedUseCase
import app.usecase.UserPreferencesUseCase
import app.usecase.ValueChange
import com.soywiz.klock.DateTime
import app.coroutines.Dispatchers
import kotlin.math.roundToInt
import mvi.viewmodel.MviViewModel

class FoodEditViewModel(
  private val consumedFoodUseCase: UpdateConsumedUseCase,
  private val goalsUseCase: GoalsForDateUseCase,
  private val getCountNetCarbsUseCase: UserPreferencesUseCase,
  private val setFavoriteUseCase: DiaryEntryLoadUseCase,
  private val deleteConsumedUseCase: ConsumedItemsUseCase2,
  dispatchers: Dispatchers
) : MviViewModel<FoodEditEvent, FoodEditAction, FoodEditState, FoodEditEffect>(
  FoodEditEvent::class, dispatchers
) {

  override fun initialState(): FoodEditState = Idle

  override fun handleEvent(
    event: FoodEditEvent,
    state: FoodEditState
  ) {
    // Events that need the loaded record do nothing until the state is Initialized. ItemSelected
    // and PortionChanged fall through to else here because only the reducer acts on them.
    when (event) {
      is FoodEditEvent.Loaded -> refreshFoodState(event.consumed)
      FoodEditEvent.Close -> publishEvent(FoodEditEffect.Dismiss)
      FoodEditEvent.DeleteConfirmed -> when (state) {
        is Initialized -> deleteFood(state.consumedFood)
        else -> Unit
      }

      FoodEditEvent.Delete -> when (state) {
        is Initialized -> showConsumed(state.consumedFood)
        else -> Unit
      }

      FoodEditEvent.Save -> when (state) {
        is Initialized -> saveChanges(state.source, state.consumedFood, state.serving)
        else -> Unit
      }

      FoodEditEvent.DeleteRequested -> when (state) {
        is Initialized -> showConsumedFood(state.consumedFood)
        else -> Unit
      }

      is FoodEditEvent.FavoriteToggled -> when (state) {
        is Initialized -> setFavorite(state.consumedFood.source)
        else -> Unit
      }

      else -> Unit
    }
  }

  override fun reduceState(
    action: FoodEditAction,
    state: FoodEditState
  ): FoodEditState =
    when (action) {
      is FoodEditEvent.ItemSelected -> when (state) {
        Idle -> state
        is Initialized -> {
          // Picks the serving at the given position. With an exact serving, the amount resets to
          // that serving's reference amount; otherwise the current amount stays, so 1.5 remains
          // 1.5 when switching to position 2.
          val servingIndex = state.consumable.servings[action.position]
          val amountState = if (state.isExactServing) {
            servingIndex.referenceAmount
          } else {
            state.serving.servingAmount
          }
          val newServing = state.serving.copy(
            servingAmount = amountState,
            servingPosition = action.position
          )
          state.copy(value = newServing)
        }
      }

      // A zero portion leaves the state unchanged
      is FoodEditEvent.PortionChanged -> if (action.portion != 0f) {
        // Any nonzero portion becomes the new servingAmount, for example 0.5, while
        // servingPosition stays unchanged.
        when (state) {
          Idle -> state
          is Initialized -> state.copy(
            value = state.serving.copy(servingAmount = action.portion)
          )
        }
      } else {
        state
      }

      is FoodEditEvent.FavoriteToggled -> when (state) {
        Idle -> state
        is Initialized -> state.copy(
          consumedFood = state.consumedFood.copy(
            source = (state.consumedFood.source as Food).copy(isFavorite = action.isFavorite)
          ),
          consumable = state.consumable.copy(isFavorite = action.isFavorite)
        )
      }

      is FoodEditAction.Update -> Initialized(
        action.consumed,
        action.consumed.source as Food,
        action.consumed.serving,
        action.countNetCarbs,
        action.goals
      )

      else -> state
    }

  private fun deleteFood(consumedFood: ConsumedRecord) {
    // Counts whole days between the record's date and now, rounded; a record dated one day earlier
    // gives about -1.
    val dayOffset = (DateTime(consumedFood.date.toMillis().toDouble()) - DateTime.now()).days.roundToInt()
    AnalyticsTracker.trackEvent("Food_FoodEdit_Delete", "DayOffset" to dayOffset)
    // Deletion runs in the background and is not awaited: Dismiss is published right after
    // launching it, without looking at any result.
    launchOnDefault {
      deleteConsumedUseCase.execute(consumedFood)
    }
    publishEvent(FoodEditEffect.Dismiss)
  }

  private fun refreshFoodState(consumedFood: ConsumedRecord) {
    launchOnDefault {
      // Both lookups run on the default dispatcher; a failed lookup becomes null through
      // getOrNull.
      val goals = goalsUseCase.execute(SelectionResult.Instance).getOrNull()
      val countNetCarbs = getCountNetCarbsUseCase.execute().getOrNull()
      launchOnMain {
        // If either value is missing, nothing is emitted, so the state stays as it was and Done is
        // not published.
        if (goals != null && countNetCarbs != null) {
          emitInput(FoodEditAction.Update(consumedFood, countNetCarbs, goals))
          publishEvent(FoodEditEffect.Done)
        }
      }
    }
  }

  /**
   * The analytics event name comes from the flag on the passed entry, which handleEvent takes from
   * the current state's record.
   */
  private fun setFavorite(servable: Entry) {
    AnalyticsTracker.trackEvent(
      if (servable.isFavorite) "Food_Favorites_Add" else "Food_Favorites_Delete",
      "ButtonLocation" to "FoodEdit"
    )
    launchOnDefault {
      setFavoriteUseCase.execute(servable)
    }
  }

  private fun showConsumed(consumedFood: ConsumedRecord) {
    publishEvent(FoodEditEffect.ShowServable(consumedFood))
  }

  private fun showConsumedFood(consumedFood: ConsumedRecord) {
    publishEvent(FoodEditEffect.ShowConsumed(consumedFood))
  }

  private fun saveChanges(
    consumable: Food,
    consumedRecord: ConsumedRecord,
    serving: ServingCalculator.Serving
  ) {
    // The new record keeps the original's other fields and swaps in the edited serving and food.
    updateConsumed(consumedRecord, consumedRecord.copy(serving = serving, source = consumable))
  }

  private fun updateConsumed(
    consumedFood: ConsumedRecord,
    newConsumed: ConsumedRecord
  ) {
    launchOnDefault {
      val result = consumedFoodUseCase.execute(ValueChange(consumedFood, newConsumed))
      // Only a successful update publishes Dismiss; on failure no effect is published at all.
      if (result.isSuccess) {
        launchOnMain {
          publishEvent(FoodEditEffect.Dismiss)
        }
      }
    }
  }

}
