/*
 * Runs the quick-food editor as a reducer plus an event handler. Actions and loaded data go
 * through reduceState, which returns a copied QuickFoodEditorState, while handleEvent publishes
 * EntryMode events, logs analytics and starts the save. The state carries two unit and quantity
 * pairs, both picked from accessibleServings: the eaten one (serving, quantity) and the on-label
 * one (onLabelServing, onLabelQuantity). It also holds the nutrients of the current count mode and
 * a cache of the other mode's nutrients, which Reset swaps in. Background loads for the servings
 * template, the net-carbs flag and the goals come back through emitInput, so their results reach
 * the state only through the reducer. Cancel has a branch in both reduceState and handleEvent.
 */
package melvano

import app.coroutines.Dispatchers
import app.helpers.AnalyticsTracker
import app.usecase.ConsumableSearchUseCase
import app.usecase.CustomConsumablesUseCase
import app.usecase.FoodEntry
import app.usecase.GoalsForDateUseCase
import app.usecase.SelectionResult
import app.usecase.UserPreferencesUseCase
import kotlinx.coroutines.withContext
import melvano.EntryMode.*
import mvi.viewmodel.MviViewModel

/**
 * Each use case is called from one method: the template one for the servings list, the preferences
 * one for the net-carbs flag, the goals one for goals, and createQuickFoodUseCase to store the
 * entry.
 */
class QuickFoodViewModel(
    private val servingTemplateUseCase: CustomConsumablesUseCase,
    private val createQuickFoodUseCase: ConsumableSearchUseCase,
    private val getGoalsUseCase: GoalsForDateUseCase,
    private val getCountNetCarbsUseCase: UserPreferencesUseCase,
    dispatchers: Dispatchers
) : MviViewModel<QuickFoodAction, PlanOption, QuickFoodEditorState, EntryMode>(
    QuickFoodAction::class,
    dispatchers
) {
    /**
     * These three loads run at once and each feeds its result back as a PlanOption input. The
     * order in which they finish is not fixed.
     */
    init {
        loadServingTemplate()
        setCarbOption()
        getNetCarbs()
    }

    private fun loadServingTemplate() {
        launchOnDefault {
            // On failure nothing is emitted, so the state keeps its default servings.
            servingTemplateUseCase.execute().onSuccess {
                // The reducer's template branch sets both units to the template's defaultUnit and
                // both quantities to that unit's defaultQuantity, and keeps the template as
                // accessibleServings. Whenever it arrives, it replaces any units and quantities
                // already in the state.
                emitInput(PlanOption.PlanOptionTemplate(it))
            }
        }
    }

    private fun setCarbOption() {
        launchOnDefault {
            // The loaded option becomes isCountNetCarbs through the reducer's PlanOptionFlag
            // branch.
            getCountNetCarbsUseCase.execute().onSuccess { option ->
                emitInput(PlanOption.PlanOptionFlag(option))
            }
        }
    }

    private fun getNetCarbs() {
        launchOnDefault {
            // A success that carries null goals emits nothing, so the state keeps the goals it
            // had; a failure likewise emits nothing.
            getGoalsUseCase.execute(SelectionResult.Instance).onSuccess { recommendedGoals ->
                recommendedGoals?.let { emitInput(PlanOption.PlanOptionGoals(it)) }
            }
        }
    }

    /**
     * The reducer's Cancel branch also rebuilds from this state.
     */
    override fun initialState(): QuickFoodEditorState = QuickFoodEditorState()

    /**
     * Every branch returns a copy of currentState that changes only the fields its input touches.
     * Reset is the only branch with a side effect, its analytics call.
     */
    override fun reduceState(
        input: PlanOption,
        currentState: QuickFoodEditorState
    ): QuickFoodEditorState {
        when (input) {
            is QuickFoodAction.SetIndex -> {
                // Picks the unit at the chosen index in accessibleServings. The on-label unit
                // follows it only in label mode, when the new unit is NonMetric or the two units
                // currently match.
                val nextUnit = currentState.accessibleServings.get(input.index)
                // Example: in label mode with serving and onLabelServing the same unit, any
                // nextUnit moves the on-label unit; once the two differ, only a NonMetric nextUnit
                // does. In simple mode this is always false.
                val isIndexUnit = (currentState.mode == CountMode.OnLabelCount &&
                        (nextUnit is ServingUnit.NonMetric || currentState.onLabelServing == currentState.serving))
                // Non-null only when the quantity was cleared or still equals the old unit's
                // default, so a value the user typed survives a unit change.
                val shouldQuantityChange = (nextUnit.defaultQuantity).takeIf {
                    // Example: the old unit's defaultQuantity is 100 and the quantity's
                    // defaultValue is 150, so the check fails and the null result keeps 150. At a
                    // defaultValue of 100 the quantity becomes nextUnit's default.
                    currentState.quantity is FloatValue.ErasedFloat || currentState.quantity.defaultValue == currentState.serving.defaultQuantity
                }
                return currentState.copy(
                    serving = nextUnit,
                    quantity = when {
                        shouldQuantityChange != null -> FloatValue.RecordedFloat(shouldQuantityChange.toQuantity())
                        else -> currentState.quantity
                    },
                    onLabelServing = when {
                        isIndexUnit -> nextUnit
                        else -> currentState.onLabelServing
                    },
                    onLabelQuantity = when {
                        // The on-label quantity is reset to the new unit's default only if it
                        // still held the old on-label unit's default. A recorded value is otherwise
                        // kept, and a cleared one is refilled from the current on-label unit's
                        // default.
                        isIndexUnit && currentState.onLabelQuantity.defaultValue == currentState.onLabelServing.defaultQuantity -> FloatValue.RecordedFloat(
                            nextUnit.defaultQuantity.toQuantity()
                        )

                        currentState.onLabelQuantity !is FloatValue.ErasedFloat -> {
                            currentState.onLabelQuantity
                        }

                        else -> FloatValue.RecordedFloat(
                            currentState.onLabelServing.defaultQuantity.toQuantity()
                        )
                    },
                )
            }

            is QuickFoodAction.SetCount -> {
                // SetCount always moves the on-label unit, just as SetIndex always moves the eaten
                // unit. Both read the unit from accessibleServings at the given position.
                val nextUnit = currentState.accessibleServings.get(input.count)
                // Written with no brackets, this reads as (label mode and nextUnit is NonMetric)
                // or (current serving is NonMetric). The second part alone is enough to move the
                // eaten unit as well.
                val isMetricPortionNonMetric =
                    currentState.mode == CountMode.OnLabelCount && nextUnit is ServingUnit.NonMetric || currentState.serving is ServingUnit.NonMetric
                return currentState.copy(
                    serving = when {
                        // Example: in simple mode with a serving that is not NonMetric, the flag
                        // is false and only the on-label side changes. With a NonMetric serving,
                        // the eaten unit moves in either mode.
                        isMetricPortionNonMetric -> nextUnit
                        else -> currentState.serving
                    },
                    quantity = when {
                        // As with SetIndex, the default is replaced only if it was never edited. A
                        // cleared quantity is refilled from the unchanged serving's default.
                        isMetricPortionNonMetric && currentState.quantity.defaultValue == currentState.serving.defaultQuantity -> FloatValue.RecordedFloat(
                            nextUnit.defaultQuantity.toQuantity()
                        )

                        currentState.quantity !is FloatValue.ErasedFloat -> {
                            currentState.quantity
                        }

                        else -> FloatValue.RecordedFloat(
                            currentState.serving.defaultQuantity.toQuantity()
                        )
                    },
                    onLabelQuantity = when {
                        // A recorded on-label quantity is kept only when it differs from the old
                        // on-label unit's default. Otherwise it becomes the new unit's default,
                        // for example a cleared value turns into nextUnit.defaultQuantity.
                        currentState.onLabelQuantity !is FloatValue.ErasedFloat && currentState.onLabelQuantity.defaultValue != currentState.onLabelServing.defaultQuantity -> currentState.onLabelQuantity
                        else -> FloatValue.RecordedFloat(nextUnit.defaultQuantity.toQuantity())
                    },
                    onLabelServing = nextUnit,
                )
            }

            // The eaten count field sends SetQuantity and the on-label field SetOnLabelQuantity;
            // each wrote the other's quantity.
            is QuickFoodAction.SetOnLabelQuantity -> return currentState.copy(
                onLabelQuantity = input.quantity,
            )

            is QuickFoodAction.SetQuantity -> return currentState.copy(
                quantity = input.quantity,
            )

            is QuickFoodAction.SetName -> return currentState.copy(
                quickFoodName = input.name,
            )

            is QuickFoodAction.Reset -> {
                // The mode buttons send Reset, which flips between the two count modes; Save (the
                // save button) is the persist step. The two were handled the other way round.
                val nextMode = if (currentState.mode == CountMode.OnLabelCount) CountMode.SimpleCount else CountMode.OnLabelCount
                // This is true only on the first switch out of simple mode, when nothing has been
                // cached yet. The on-label unit then takes the eaten unit.
                val portionWasNotMetric =
                    currentState.nutrientsCache == null && currentState.mode == CountMode.SimpleCount
                // Switching the mode swaps the current nutrients with the cached ones
                val nextState = currentState.copy(
                    onLabelServing = when {
                        // On every later switch, the on-label unit chosen while in label mode is
                        // kept.
                        portionWasNotMetric -> currentState.serving
                        else -> currentState.onLabelServing
                    },
                    nutrients = currentState.nutrientsCache ?: QuickFoodNutrients(),
                    nutrientsCache = currentState.nutrients,
                    mode = nextMode,
                )
                // The event is picked from the mode being entered, not the mode being left.
                when (nextState.mode) {
                    CountMode.OnLabelCount -> AnalyticsTracker.trackSimpleEvent("Food_MelvanoFromLabel_Tap")
                    CountMode.SimpleCount -> AnalyticsTracker.trackSimpleEvent("Food_MelvanoManually_Tap")
                }
                // Example: simple-mode nutrients with calories 200 and no cache become an empty
                // set in label mode, with the 200 cached. A second Reset brings the 200 back and
                // caches the label values.
                return nextState
            }

            is QuickFoodAction.SetNutrients -> {
                // A null component leaves that nutrient unchanged, so one action can update any
                // subset of the four values.
                val nutrients = currentState.nutrients
                return currentState.copy(
                    nutrients = nutrients.copy(
                        calories = input.calories ?: nutrients.calories,
                        carbs = input.carbs ?: nutrients.carbs,
                        fat = input.fat ?: nutrients.fat,
                        protein = input.protein ?: nutrients.protein,
                    )
                )
            }

            is PlanOption.PlanOptionTemplate -> return currentState.copy(
                serving = input.template.defaultUnit,
                quantity = FloatValue.RecordedFloat(input.template.defaultUnit.defaultQuantity.toQuantity()),
                onLabelServing = input.template.defaultUnit,
                onLabelQuantity = FloatValue.RecordedFloat(input.template.defaultUnit.defaultQuantity.toQuantity()),
                accessibleServings = input.template,
            )

            is PlanOption.PlanOptionGoals -> {
                return currentState.copy(
                    goals = input.goals
                )
            }

            is PlanOption.PlanOptionFlag -> {
                return currentState.copy(
                    isCountNetCarbs = input.flag
                )
            }

            // The servings template is kept across a cancel, because the template load runs only
            // once, from init.
            QuickFoodAction.Cancel -> {
                // All other fields, including the name, mode, nutrients and their cache, goals and
                // the net-carbs flag, go back to their defaults.
                return initialState().copy(
                    accessibleServings = currentState.accessibleServings
                )
            }
            else -> {
                // Any input not handled above leaves the state unchanged.
                return currentState
            }
        }
    }

    /**
     * Only the Dismiss branch below calls this.
     */
    private fun initialAction() {
        publishEvent(EntryModeOne)
    }

    /**
     * Reads currentState without changing it; its effects are published events, analytics and the
     * launched save.
     */
    override fun handleEvent(
        input: QuickFoodAction,
        currentState: QuickFoodEditorState,
    ) {
        when (input) {
            QuickFoodAction.Cancel -> {
                onOpenQuickFood()
            }

            QuickFoodAction.Dismiss -> {
                initialAction()
            }

            // Each unmet condition publishes its own event, so several events may go out at once.
            // The save runs only when all three checks pass.
            QuickFoodAction.Save -> {
                // Example: a state that is neither customized nor has a quantity publishes
                // EntryModeSelected with the current mode, then EntryModeThree, and saves nothing.
                if (!currentState.isCustomized) {
                    publishEvent(EntryModeSelected(currentState.mode))
                }
                if (!currentState.hasQuantity) {
                    publishEvent(EntryModeThree)
                }
                if (!currentState.isServingVisible) {
                    publishEvent(EntryModeFour)
                }
                if (currentState.isCustomized && currentState.hasQuantity && currentState.isServingVisible) {
                    // Nutrients go to the use case as displayedNutrients, while the raw nutrients
                    // are used only for the analytics flags.
                    saveQuickFood(
                        name = currentState.quickFoodName,
                        quantity = currentState.quantity,
                        onLabelServing = currentState.onLabelServing,
                        serving = currentState.serving,
                        displayedNutrients = currentState.displayedNutrients,
                        nutrients = currentState.nutrients,
                        accessibleServings = currentState.accessibleServings,
                        enteredFromLabel = currentState.mode == CountMode.OnLabelCount,
                    )
                }
            }

            else -> {}
        }
    }

    private fun onOpenQuickFood() {
        // Refreshes goals and the net-carbs flag each time the editor opens. Their results come
        // back later as reducer inputs.
        AnalyticsTracker.trackEvent("Food_MelvanoCreate_Open", "ButtonLocation" to "Search")
        getNetCarbs()
        setCarbOption()
        // This event goes out at once, before the goals and flag loads above can finish.
        publishEvent(EntryModeTwo)
    }


    /**
     * Called only after the three checks in handleEvent have passed.
     */
    private fun saveQuickFood(
        name: String?,
        quantity: FloatValue,
        onLabelServing: ServingUnit,
        serving: ServingUnit,
        displayedNutrients: QuickFoodNutrients,
        nutrients: QuickFoodNutrients,
        accessibleServings: QuickServingsTemplate,
        enteredFromLabel: Boolean,
    ) {
        // Analytics are sent before the use case runs, so they are logged even when the save
        // fails. A nutrient counts as entered only when it is a RecordedFloat, so an ErasedFloat
        // one reports false.
        AnalyticsTracker.trackEvent(
            "Food_Melvano_Create",
            "EatenPortion" to serving.name,
            "OnLabelPortion" to onLabelServing.name,
            "KcalEntered" to (nutrients.calories is FloatValue.RecordedFloat),
            "CarbsEntered" to (nutrients.carbs is FloatValue.RecordedFloat),
            "ProteinEntered" to (nutrients.protein is FloatValue.RecordedFloat),
            "FatEntered" to (nutrients.fat is FloatValue.RecordedFloat),
            "EnteredFromLabel" to enteredFromLabel,
        )
        launchOnDefault {
            // Only the eaten quantity and unit are sent, and a null name becomes an empty string;
            // onLabelServing appears only in the analytics above. A failed save publishes nothing.
            createQuickFoodUseCase.execute(
                FoodEntry(
                    name = name.orEmpty(),
                    weight = quantity.value,
                    serving = serving,
                    perGramm = displayedNutrients,
                    accessibleServings = accessibleServings,
                )
            ).onSuccess {
                // The success event is published on the main dispatcher, not on the one running
                // the use case.
                withContext(dispatchers.main()) {
                    publishEvent(EntryModeQuickFood(it))
                }
            }
        }
    }
}
