/*
 * Drives the serving sheet: handleEvent turns UI events into at most one published Effect, while
 * reduceState builds the next ViewState. UiEvent is itself a ReducerEvent, so serving and favorite
 * changes can be reduced directly. An ingredient change first fetches goals and the net-carb
 * preference on the default dispatcher. Then, on main, it emits ReducerEvent.IngredientChange,
 * moving the state from Idle to Loaded. Save and Back do nothing until that load has happened, and
 * every reducer case but the load leaves Idle unchanged.
 */
package app.carbs.ui

import app.diet.referenceAmount
import app.nutrition.Ingredient
import app.nutrition.ServingCalculator
import app.nutrition.EatableFullId
import app.usecase.GoalsForDateUseCase
import app.usecase.SelectionResult
import app.usecase.UserPreferencesUseCase
import mvi.viewmodel.MviViewModel
import app.coroutines.Dispatchers

class IngredientViewModel(
    val goalsUseCase: GoalsForDateUseCase,
    val getCountNetCarbsUseCase: UserPreferencesUseCase,
    dispatchers: Dispatchers
) : MviViewModel<UiEvent, ReducerEvent, ViewState, Effect>(
    UiEvent::class,
    dispatchers
) {

    override fun initialState(): ViewState = ViewState.Idle

    override fun handleEvent(event: UiEvent, state: ViewState) {
        // Each branch yields the effect to publish, or null for none; a bare return skips
        // publishing entirely.
        when (event) {
            is UiEvent.IngredientChange -> {
                saveIngredient(event.ingredient)
                null
            }
            UiEvent.Resume -> {
                if (state is ViewState.Loaded) {
                    // The edited serving is pushed before the dismiss below, so it reaches
                    // observers ahead of the sheet closing.
                    updateServing(state.ingredient.source.fullId, state.value)
                }
                Effect.Dismiss
            }
            is UiEvent.Save -> {
                if (state !is ViewState.Loaded) return
                Effect.ShowServable(state.ingredient)
            }
            is UiEvent.Back -> {
                if (state !is ViewState.Loaded) return
                Effect.ShowIngredient(state.ingredient)
            }
            is UiEvent.Retry -> Effect.Dismiss
            else -> null
        }?.let(this::publishEvent)
    }

    override fun reduceState(event: ReducerEvent, state: ViewState): ViewState = when (event) {
        is ReducerEvent.IngredientChange -> ViewState.Loaded(
            ingredient = event.ingredient,
            value = event.ingredient.serving,
            countNetCarbs = event.countNetCarbs,
            goals = event.goals
        )
        is UiEvent.FavoriteToggleChange -> ViewState.Loaded.update(state) { loaded ->
            loaded.copy(
                ingredient = loaded.ingredient.copy(
                    source = loaded.source.copy(isFavorite = event.isFavorite)
                )
            )
        }
        is UiEvent.ServingIndexChange -> ViewState.Loaded.update(state) { loaded ->
            val unit = loaded.source.servings[event.index]
            // When isExactServing holds, switching unit resets the amount to that unit's reference
            // amount; otherwise a typed amount such as 2.5 is kept and only the index changes.
            val amount = if (loaded.isExactServing) unit.referenceAmount else loaded.value.servingAmount
            loaded.copy(value = loaded.value.copy(amount, event.index))
        }
        is UiEvent.ServingChange -> ViewState.Loaded.update(state) { loaded ->
            loaded.copy(value = loaded.value.copy(servingAmount = event.servings))
        }
        else -> state
    }

    private fun saveIngredient(ingredient: Ingredient) {
        launchOnDefault {
            // getOrNull turns a failed lookup into null, so a failure here is never thrown.
            val goals = goalsUseCase.execute(SelectionResult.Instance).getOrNull()
            val countNetCarbs = getCountNetCarbsUseCase.execute().getOrNull()
            launchOnMain {
                // If either lookup failed, no state is emitted and the view stays in its previous
                // state, Idle on first load.
                if (goals != null && countNetCarbs != null) {
                    emitInput(
                        ReducerEvent.IngredientChange(
                            ingredient,
                            countNetCarbs,
                            goals
                        )
                    )
                    publishEvent(Effect.NoOp)
                }
            }
        }
    }

    private fun updateServing(id: EatableFullId, value: ServingCalculator.Serving) {
        // A zero amount is replaced by 1 so the pushed serving is never empty: 0f becomes 1f,
        // while 2.5f passes through unchanged.
        val index = if (value.servingAmount == 0f) 1f else value.servingAmount
        val updatedServing = value.copy(servingAmount = index)
        publishEvent(Effect.UpdateServing(id, updatedServing))
        publishEvent(Effect.Dismiss)
    }
}
