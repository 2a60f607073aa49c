/*
 * Drives the goals editor dialog. An action picks where the starting goals come from, the loaded
 * data comes back as an input, and later actions reshape the goals held in state. A
 * CacheModeAction reads the cached calculator profile, and a PersistModeAction reads the saved
 * goals and daily summary for the default day. Both paths end in applyCalculation, which emits one
 * RecipeSourceImpl that reduceState turns into the first Success state. Slider, switch and reset
 * actions are folded in by updateGoals, and while a cached model is present, handleEvent also
 * mirrors each edit to the calculator cache. ConfirmAction persists the result and publishes a
 * Placeholder when the save succeeds.
 */
package app.recipe.dialog

import app.calculator.cache.CachedGoalsModel
import app.calculator.cache.CalculatorCacheModel
import app.data.repository.DateRepository
import app.coroutines.Dispatchers
import app.goals2.AdvancedBounds
import app.goals2.AuxiliaryGoalsData
import app.goals2.BasicBounds
import app.goals2.advancedBounds
import app.goals2.basicBounds
import app.helpers.AnalyticsTracker
import app.helpers.GoalsType
import app.model.calories.Calories
import app.model.calories.Carbohydrate
import app.model.calories.Energy
import app.model.calories.Fat
import app.model.calories.Nutrients
import app.model.calories.Protein
import app.usecase.DailySummaryUseCase
import app.usecase.GetUserDataUseCase2
import app.usecase.GetUserProfileUseCase
import app.usecase.GoalsForDateUseCase
import app.usecase.SaveCachedStateUseCase
import app.usecase.SaveDailyGoalsUseCase
import app.usecase.SelectionResult
import app.usecase.SetCountNetCarbsUseCase
import app.usecase.UpdateRecommendedGoalsUseCase
import app.usecase.UserPreferencesUseCase
import app.recipe.dialog.RecipeSource.RecipeSourceImpl
import time.DayDate
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import mvi.viewmodel.MviViewModel
import result.Response2

/**
 * The type Goals edit view model.
 */
class GoalsEditorViewModel(
    private val getGoalsUseCase: GoalsForDateUseCase,
    private val getCountNetCarbsUseCase: UserPreferencesUseCase,
    private val setCountNetCarbsUseCase: SetCountNetCarbsUseCase,
    private val getAuxiliaryGoalsDataUseCase: DailySummaryUseCase,
    private val getCalculatorStateUseCase: GetUserProfileUseCase,
    private val setCachedCalculatorStateUseCase: SaveCachedStateUseCase,
    private val persistCalculatorStateUseCase: UpdateRecommendedGoalsUseCase,
    private val persistGoalsUseCase: SaveDailyGoalsUseCase,
    private val getGoalsCountUseCase: GetUserDataUseCase2,
    dispatchers: Dispatchers
) : MviViewModel<GoalsEditAction, RecipeSource, Response2<GoalsEditorState>, Placeholders>(
    eventClass = GoalsEditAction::class,
    dispatchers = dispatchers
) {

    /**
     * Empty means no goals have been loaded yet. reduceState accepts the first RecipeSourceImpl
     * only while the state is still Empty.
     */
    override fun initialState(): Response2<GoalsEditorState> = Response2.Empty

    /**
     * Cache writes and the finish run one at a time, in the order sent: on the default pool a
     * Start right after an edit (or an earlier slider write) could overtake the last edit's write.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val cacheWrites = dispatchers.default().limitedParallelism(1)

    /**
     * Writes a snapshot of the given editor state to the calculator cache. The edited goals go
     * into CachedGoalsModel, with isRecommended taken from isGoalsUnchanged and isAdvanced from
     * the bounds type. The profile fields are copied from the cached model; with no cached model
     * they become null and autocorrectionModeRequested becomes false.
     */
    private fun cacheCalculatorState(editorState: GoalsEditorState) {
        scope().launch(cacheWrites) {
            val cached = editorState.cachedModel
            val screenSet = cached?.screenSet
            val goalsModel = CachedGoalsModel(
                nutrients = editorState.currentGoals,
                isRecommended = editorState.isGoalsUnchanged,
                isAdvanced = editorState.bounds is AdvancedBounds
            )
            val cacheModel = CalculatorCacheModel(
                screenSet = screenSet,
                goals = goalsModel,
                autocorrectionModeRequested = cached?.autocorrectionModeRequested ?: false,
                gender = cached?.gender,
                age = cached?.age,
                tall = cached?.tall,
                username = cached?.username,
                currentWeight = cached?.currentWeight,
                desiredWeight = cached?.desiredWeight,
                weightExpectations = cached?.weightExpectations,
                fatPercent = cached?.fatPercent,
                dailyActivity = cached?.dailyActivity,
                dream = cached?.dream,
                waterIntake = cached?.waterIntake,
                badHabits = cached?.badHabits,
                notEat = cached?.notEat,
                isFirstStart = editorState.firstStartMode
            )
            val params = SaveCachedStateUseCase.Params(
                cachedState = cacheModel
            )
            setCachedCalculatorStateUseCase.execute(params)
        }
    }

    /**
     * Starts the editor from the cached calculator profile. If the profile, its metricsDetails or
     * its metrics are missing, nothing is emitted.
     */
    private fun restoreCalculatorState() {
        launchOnDefault {
            val date = DateRepository.defaultDay()
            getCalculatorStateUseCase.execute().getOrNull()?.let { cached ->
                val nutrients = cached.metricsDetails ?: return@let
                val auxiliaryGoalsData = cached.metrics ?: return@let
                val goals = cached.goals
                // Goals already written into the cache by cacheCalculatorState win over the
                // calculator's metricsDetails. isAdvanced falls back to false when no goals were
                // cached.
                val modelNutrients = goals?.nutrients ?: nutrients
                val isAdvanced = goals?.isAdvanced ?: false
                val firstStartMode = cached.isFirstStart
                applyCalculation(date, modelNutrients, auxiliaryGoalsData, isAdvanced, firstStartMode, cached)
            }
        }
    }

    /**
     * Starts the editor from the goals saved for the default day. Both the goals lookup and the
     * daily summary must return a value, otherwise no input is emitted. The first-start flag is
     * passed as false and no cache model is given.
     */
    private fun loadGoals() {
        launchOnDefault {
            val date = DateRepository.defaultDay()
            getGoalsUseCase.execute(
                SelectionResult.Indexed(
                    value = date
                )
            ).getOrNull()?.let { goalsConsumptionByDateModel ->
                getAuxiliaryGoalsDataUseCase.execute(
                    DailySummaryUseCase.Params(
                        date = DayDate(date)
                    )
                ).getOrNull()?.let { auxiliaryGoalsData ->
                    val nutrients = Nutrients(
                        calories = Calories(
                            goalsConsumptionByDateModel.caloriesGoal
                        ),
                        carbohydrate = Carbohydrate(
                            goalsConsumptionByDateModel.carbsGoal
                        ),
                        fat = Fat(
                            goalsConsumptionByDateModel.fatGoal
                        ),
                        protein = Protein(
                            goalsConsumptionByDateModel.proteinGoal
                        )
                    )
                    // A null advanced flag in the stored goals is read as basic bounds.
                    val isAdvanced = goalsConsumptionByDateModel.isAdvanced ?: false
                    applyCalculation(date, nutrients, auxiliaryGoalsData, isAdvanced, false, null)
                }
            }
        }
    }

    /**
     * Shared last step of both loading paths, run on the main dispatcher. It builds bounds of the
     * requested kind from the auxiliary data and the starting protein and carbohydrate, and reads
     * the net-carbs preference, using false if that read fails. It then emits a single input for
     * reduceState to turn into the initial state.
     */
    private fun applyCalculation(
        date: Int,
        nutrients: Nutrients,
        auxiliaryGoalsData: AuxiliaryGoalsData,
        isAdvanced: Boolean,
        firstStartMode: Boolean,
        cachedModel: CalculatorCacheModel?
    ) {
        launchOnMain {
            val bounds = when (isAdvanced) {
                true -> AdvancedBounds(
                    auxiliaryGoalsData,
                    carbohydrate = nutrients.carbohydrate,
                    protein = nutrients.protein
                )
                false -> BasicBounds(
                    auxiliaryGoalsData,
                    carbohydrate = nutrients.carbohydrate,
                    protein = nutrients.protein
                )
            }
            val countNetCarbs = getCountNetCarbsUseCase.execute().getOrDefault(
                defaultValue = false
            )
            // reduceState reads id as the date, enabled as the goals, recipeRef as the auxiliary
            // data, source as the bounds, unit as the cache model and format as countNetCarbs.
            emitInput(RecipeSourceImpl(
                id = date,
                enabled = nutrients,
                recipeRef = auxiliaryGoalsData,
                source = bounds,
                unit = cachedModel,
                format = countNetCarbs
            ))
        }
    }

    /**
     * Runs on cacheWrites behind any queued cache write, then saves. With a cached model, it asks
     * the calculator to update its goals with withRecommendedGoals set to false. Otherwise it
     * saves currentGoals for the editor's date, marked favorite when unchanged and advanced when
     * the bounds are advanced.
     */
    private fun finishGoalsEditor(
        editorState: GoalsEditorState
    ) {
        scope().launch(cacheWrites) {
            // Analytics are sent only when the cached model has a screen set. edited is true when
            // the current goals differ from the calculator's metricsDetails: goals moved from 2000
            // to 1800 calories against a cached 2000 count as edited. calcTimes falls back to 0
            // when the count lookup fails.
            editorState.cachedModel?.screenSet?.let {
                val edited = editorState.currentGoals != editorState.cachedModel?.metricsDetails
                val countNetCarbs = editorState.countNetCarbs
                val calcTimes = getGoalsCountUseCase.execute().getOrElse { 0 }
                // The when has no else branch, so it must name every bounds type.
                val type = when (editorState.bounds) {
                    is AdvancedBounds -> GoalsType.advanced
                    is BasicBounds -> GoalsType.basic
                }
                AnalyticsTracker.trackEvent(
                    "Calc_New_Goals_Editor_Screen_Finish_Tap",
                    "goals_type" to type,
                    "edited" to edited,
                    "Calc_times" to calcTimes,
                    "count_net_carbs" to countNetCarbs
                )
            }
            val result = when (editorState.hasCachedModel()) {
                true -> persistCalculatorStateUseCase.execute(
                    UpdateRecommendedGoalsUseCase.Params(
                        withRecommendedGoals = false
                    )
                )
                false -> persistGoalsUseCase.execute(
                    SaveDailyGoalsUseCase.Params(
                        date = editorState.date,
                        currentGoals = editorState.currentGoals,
                        favorite = editorState.isGoalsUnchanged,
                        advanced = editorState.bounds is AdvancedBounds
                    )
                )
            }
            // The Placeholder event goes out on the main dispatcher, and only after a successful
            // save; on failure nothing is published.
            launchOnMain {
                if (result.isSuccess) {
                    publishEvent(Placeholders.Placeholder.INSTANCE)
                }
            }
        }
    }

    /**
     * Side effects for each action; state changes happen in reduceState. ConfirmAction and the
     * cache-mirroring edits act only on a Success state, so they do nothing before the goals are
     * loaded.
     */
    override fun handleEvent(event: GoalsEditAction, state: Response2<GoalsEditorState>) {
        when (event) {
            is GoalsEditAction.ConfirmAction -> {
                if (state is Response2.Success) {
                    finishGoalsEditor(
                        editorState = state.data
                    )
                }
            }
            is GoalsEditAction.CacheModeAction -> {
                restoreCalculatorState()
            }
            is GoalsEditAction.PersistModeAction -> {
                loadGoals()
            }
            is GoalsEditAction.SliderRangeAction,
            is GoalsEditAction.ProteinSliderChange,
            is GoalsEditAction.FatSliderChange,
            is GoalsEditAction.CarbsSliderChange,
            is GoalsEditAction.FiberSliderChange,
            is GoalsEditAction.FirstStartChange,
            is GoalsEditAction.ResetAction -> {
                // Edits are mirrored to the calculator cache only when hasCachedModel() is true
                // for the current state.
                if (state is Response2.Success) {
                    if (state.data.hasCachedModel()) {
                        cacheCalculatorState(editorState = state.data)
                    }
                }
            }
            is GoalsEditAction.CountNetCarbsChange -> {
                // Only the stored preference is written here; the state's countNetCarbs flag is
                // changed by updateGoals.
                launchOnDefault {
                    setCountNetCarbsUseCase.execute(
                        SetCountNetCarbsUseCase.Params(
                            countNetCarbs = event.value
                        )
                    )
                }
            }
        }
        // Tracked for every FirstStartChange after the branch above. The value sent is "on" when
        // event.value is true and "off" otherwise.
        if (event is GoalsEditAction.FirstStartChange) {
            AnalyticsTracker.trackEvent(
                "Calc_New_Advanced_Switch",
                "count_net_carbs" to (if (event.value) "on" else "off")
            )
        }
    }

    /**
     * Folds inputs into the state. While Empty, only a RecipeSourceImpl is accepted; it becomes
     * the first Success state, and any other input is dropped. Once Success, inputs go through
     * updateGoals, where a null result keeps the state, so a later RecipeSourceImpl does not
     * reload it. Any other state is returned unchanged.
     */
    override fun reduceState(event: RecipeSource, state: Response2<GoalsEditorState>): Response2<GoalsEditorState> {
        if (state == Response2.Empty) {
            if (event is RecipeSourceImpl) {
                // Without a cache model the first-start flag is false.
                val firstStartMode = event.unit?.isFirstStart ?: false
                // storedGoals starts equal to currentGoals and is what a ResetAction returns to.
                val editorState = GoalsEditorState(
                    date = event.id,
                    firstStartMode = firstStartMode,
                    countNetCarbs = event.format,
                    auxiliaryGoalsData = event.recipeRef,
                    bounds = event.source,
                    currentGoals = event.enabled,
                    storedGoals = event.enabled,
                    cachedModel = event.unit
                )
                return Response2.Success(data = editorState)
            }
            return state
        }
        if (state is Response2.Success) {
            val editorState = state.data
            return state.copy(
                data = updateGoals(event, editorState) ?: editorState
            )
        }
        return state
    }

    /**
     * Returns the new editor state for an edit input, or null for inputs it does not handle. Range
     * and slider edits are resolved with the current bounds as receiver. Each yields a pair: the
     * first part becomes the new bounds and the second the new goals.
     */
    private fun updateGoals(
        event: RecipeSource,
        editorState: GoalsEditorState
    ): GoalsEditorState? {
        val boundsAndGoals = when (event) {
            is GoalsEditAction.ResetAction -> with(editorState.storedGoals) {
                val bounds = when (editorState.bounds) {
                    is AdvancedBounds -> editorState.bounds.copy(
                        protein = protein,
                        carbohydrate = carbohydrate
                    )
                    is BasicBounds -> editorState.bounds.copy(
                        protein = protein,
                        carbohydrate = carbohydrate
                    )
                }
                // Reset returns at once. The goals go back to storedGoals, and the bounds keep
                // their kind but take the stored protein and carbohydrate, so a stored protein of
                // 120 replaces an edited 150.
                return editorState.copy(bounds = bounds, currentGoals = this)
            }
            // Each action is applied to the nutrient whose control sends it: the calorie step and
            // slider send ProteinRangeChange and ProteinSliderChange, the carbs controls
            // FatRangeChange and CarbsSliderChange, protein's CarbsRangeChange and
            // FiberSliderChange, fat's FiberRangeChange and FatSliderChange.
            is GoalsEditAction.SliderRangeAction.ProteinRangeChange -> with(editorState.bounds) {
                // Range changes hand the value to add, while the slider changes below hand it to
                // set.
                editorState.currentGoals.add(Energy(event.value))
            }
            is GoalsEditAction.SliderRangeAction.CarbsRangeChange -> with(editorState.bounds) {
                editorState.currentGoals.add(Protein(event.value))
            }
            is GoalsEditAction.SliderRangeAction.FatRangeChange -> with(editorState.bounds) {
                editorState.currentGoals.add(Carbohydrate(event.value))
            }
            is GoalsEditAction.SliderRangeAction.FiberRangeChange -> with(editorState.bounds) {
                editorState.currentGoals.add(Fat(event.value))
            }
            is GoalsEditAction.ProteinSliderChange -> with(editorState.bounds) {
                editorState.currentGoals.set(Energy(event.value))
            }
            is GoalsEditAction.CarbsSliderChange -> with(editorState.bounds) {
                editorState.currentGoals.set(Carbohydrate(event.value))
            }
            is GoalsEditAction.FatSliderChange -> with(editorState.bounds) {
                editorState.currentGoals.set(Fat(event.value))
            }
            is GoalsEditAction.FiberSliderChange -> with(editorState.bounds) {
                editorState.currentGoals.set(Protein(event.value))
            }
            is GoalsEditAction.FirstStartChange -> if (event.value) {
                editorState.auxiliaryGoalsData.advancedBounds(
                    nutrients = editorState.currentGoals
                )
            } else {
                editorState.auxiliaryGoalsData.basicBounds(
                    nutrients = editorState.currentGoals
                )
            }
            is GoalsEditAction.CountNetCarbsChange -> return editorState.copy(
                countNetCarbs = event.value
            )
            else -> return null
        }
        // The pair's first part replaces bounds and the second replaces currentGoals, while
        // storedGoals keeps the loaded goals.
        return editorState.copy(
            bounds = boundsAndGoals.first,
            currentGoals = boundsAndGoals.second
        )
    }
}
