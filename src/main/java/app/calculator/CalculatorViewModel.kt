/*
 * Drives the diet plan presentation screen in an MVI loop: handleEvent turns screen transitions
 * into use-case work, while reduceState folds PlanConfig inputs into an immutable
 * DietPresentationState. On creation and on each Init event, the stored profile is loaded and
 * emitted as a cache input, and also as plan parameters when it is complete. The net-carbs
 * preference is loaded alongside, and a delayed Initialized effect follows. Finishing reads the
 * current state to send analytics and an optional goals correction, then saves recommended goals
 * and publishes Finished only on success. TipState events save the net-carbs flag, and TipObject
 * events track an edit tap and publish Edit.
 */
package app.calculator

// The plan screen's effects are the three Dismissal singletons and its events the Transitions.
import app.calculator.Dismissal as DietPresentationEffect
import app.calculator.Dismissal.Idle as Edit
import app.calculator.Dismissal.Done as Finished
import app.calculator.Dismissal.Active as Initialized
import app.calculator.PlanConfig.CacheConfig
import app.calculator.PlanConfig.FlagConfig
import app.calculator.PlanConfig.PlanParams
import app.calculator.Transition as Screen
import app.calculator.Transition.Closed as Finish
import app.calculator.Transition.Ready as Init
import app.calculator.Transition.Hidden as TipObject
import app.calculator.Transition.Toggle as TipState
import app.coroutines.Dispatchers
import app.goals2.AdvancedBounds
import app.goals2.BasicBounds
import app.goals2.basicBounds
import app.helpers.AnalyticsTracker
import app.helpers.GoalsType
import app.diet.MassUnit
import app.usecase.CorrectGoalsUpdateUseCase
import app.usecase.CorrectGoalsUpdateUseCase.Params as CorrectGoalsParams
import app.usecase.GetUserDataUseCase2
import app.usecase.GetUserProfileUseCase
import app.usecase.SaveCachedStateUseCase
import app.usecase.SaveCachedStateUseCase.Params as CachedStateParams
import app.usecase.SetCountNetCarbsUseCase
import app.usecase.SetCountNetCarbsUseCase.Params as CountNetCarbsParams
import app.usecase.StatusUseCase
import app.usecase.UpdateRecommendedGoalsUseCase
import app.usecase.UpdateRecommendedGoalsUseCase.Params as RecommendedGoalsParams
import app.usecase.UserPreferencesUseCase
import kotlinx.coroutines.delay
import mvi.viewmodel.MviViewModel

/**
 * State reaches the screen only through emitInput and reduceState. The use cases are called inside
 * launchOnDefault blocks, and every publishEvent call sits inside a launchOnMain block.
 */
class CalculatorViewModel(
    private val getCalculatorStateUseCase: GetUserProfileUseCase,
    private val getCountNetCarbsUseCase: UserPreferencesUseCase,
    private val setCountNetCarbsUseCase: SetCountNetCarbsUseCase,
    private val persistCalculatorStateUseCase: UpdateRecommendedGoalsUseCase,
    private val setCachedCalculatorStateUseCase: SaveCachedStateUseCase,
    private val getGoalsCountUseCase: GetUserDataUseCase2,
    private val getMetricUseCase: StatusUseCase,
    private val setGoalsCorrection: CorrectGoalsUpdateUseCase,
    dispatchers: Dispatchers,
) : MviViewModel<Screen, PlanConfig, DietPresentationState, DietPresentationEffect>(
    Screen::class,
    dispatchers = dispatchers,
) {
    init {
        // Loading starts at construction, and an Init event later repeats the whole sequence,
        // including another delayed Initialized effect.
        loadInitialState()
    }

    /**
     * A default state is what the screen holds before any input has been reduced.
     */
    override fun initialState(): DietPresentationState = DietPresentationState()

    /**
     * The three blocks are started independently and nothing here orders them, so the Initialized
     * effect after DELAY does not wait for the loads to finish.
     */
    private fun loadInitialState() {
        finishCalculation()
        launchOnDefault {
            getCountNetCarbsUseCase.execute()
                .onSuccess { countNetCarbs -> emitInput(FlagConfig(countNetCarbs)) }
        }
        launchOnMain {
            delay(DELAY)
            publishEvent(Initialized.instance)
        }
    }

    private fun finishCalculation() {
        launchOnDefault {
            // On failure the lambda returns at once, so nothing is emitted or cached. A successful
            // null result skips every step below except the unit lookup.
            val calculatorState = getCalculatorStateUseCase.execute().getOrElse { return@launchOnDefault }
            calculatorState?.let { cache ->
                emitInput(CacheConfig(cache))
            }
            val metrics = calculatorState?.metrics
            val metricsDetails = calculatorState?.metricsDetails
            val weightExpectations = calculatorState?.weightExpectations
            // A weight defaults to 0 only when the profile is present but that weight is null,
            // because PlanParams is never emitted without a profile.
            val currentWeight = calculatorState?.currentWeight ?: 0.0F
            val desiredWeight = calculatorState?.desiredWeight ?: 0.0F
            // A failed or null unit lookup falls back to MassUnit.
            val metricUnit = getMetricUseCase.execute().getOrNull() ?: MassUnit
            // PlanParams is emitted only when the profile and its metrics, metricsDetails and
            // weightExpectations are all non-null. If any of them is missing, the screen gets the
            // cache but no plan.
            if (calculatorState != null) {
                if (metrics != null) {
                    if (metricsDetails != null) {
                        if (weightExpectations != null) {
                            emitInput(
                                PlanParams(
                                    metricsDetails,
                                    metrics,
                                    calculatorState.username,
                                    weightExpectations,
                                    currentWeight,
                                    desiredWeight,
                                    metricUnit
                                )
                            )
                        }
                    }
                }
            }
            calculatorState?.let {
                // The cached copy has goals cleared to null, while the CacheConfig emitted above
                // keeps the profile as loaded.
                setCachedCalculatorStateUseCase.execute(CachedStateParams(it.copy(goals = null)))
            }
        }
    }

    private fun finishWithState(state: DietPresentationState) {
        launchOnDefault {
            val cache = state.cache
            // Analytics and the correction run only when nutrients, cache, currentBounds and
            // cache.screenSet are all present. Saving the recommended goals below runs in either
            // case.
            if (state.nutrients != null && cache != null && state.currentBounds != null && cache.screenSet != null) {
                // The comparison uses equals, so edited is true whenever the nutrients held in
                // state differ from the cached metricsDetails, including a difference produced by
                // basicBounds in reduceState.
                val edited = state.nutrients != cache.metricsDetails
                val countNetCarbs = state.countNetCarbs
                val presentationType = cache.screenSet

                // A failed or null count is reported as 0.
                val calculationsTimes = getGoalsCountUseCase.execute().getOrNull() ?: 0
                AnalyticsTracker.trackEvent(
                    "Calc_New_Diet_Presentation_Screen_Finish_Tap",
                    "goals_type" to when (state.currentBounds) {
                        is AdvancedBounds -> GoalsType.advanced
                        is BasicBounds -> GoalsType.basic
                    },
                    "edited" to edited,
                    "Calc_times" to calculationsTimes,
                    "count_net_carbs" to countNetCarbs,
                )

                // Inside this branch the flag is always true, so the correction is requested with
                // true.
                if (cache.autocorrectionModeRequested) {
                    val p = CorrectGoalsParams(cache.autocorrectionModeRequested)
                    setGoalsCorrection.execute(p)
                }
            }
            // Finished is published only when saving succeeds. On failure no effect is sent.
            val params = RecommendedGoalsParams(true)
            val result = persistCalculatorStateUseCase.execute(params)
            if (result.isSuccess) {
                launchOnMain {
                    publishEvent(Finished.instance)
                }
            }
        }
    }

    /**
     * Runs for TipObject events; it changes no state and only tracks the tap and publishes Edit.
     */
    private fun onEditTap() {
        AnalyticsTracker.trackSimpleEvent("Calc_New_Diet_Presentation_Screen_Edit_Tap")
        launchOnMain {
            publishEvent(Edit.instance)
        }
    }

    /**
     * This only saves the choice. The countNetCarbs field in state changes only in reduceState.
     */
    private fun updateCountNetCarbs(countNetCarbs: Boolean) {
        launchOnDefault {
            val params = CountNetCarbsParams(countNetCarbs)
            setCountNetCarbsUseCase.execute(params)
        }
    }

    /**
     * Finish passes the current state, so finishWithState can read the nutrients and bounds the
     * reducer has built.
     */
    override fun handleEvent(event: Screen, state: DietPresentationState) {
        when (event) {
            is TipState -> updateCountNetCarbs(event.enabled())
            is TipObject -> onEditTap()
            is Finish -> finishWithState(state)
            is Init -> loadInitialState()
        }
    }

    /**
     * В зависимости от происходящего события получаем обновленное состояние экрана.
     *
     * @param event произошедшее событие
     * @param state текущее состояние востроенного экрана
     * @return обновленное представление состояния работы экрана
     */
    override fun reduceState(event: PlanConfig, state: DietPresentationState): DietPresentationState = when (event) {
        is FlagConfig -> state.copy(
            countNetCarbs = event.enabled
        )
        is TipState -> state.copy(
            countNetCarbs = event.enabled()
        )
        is CacheConfig -> state.copy(
            cache = event.cache
        )
        is PlanParams -> {
            // basicBounds derives the bounds from goalsData and the incoming nutrients and returns
            // a nutrients value too. State keeps that returned value, not event.nutrients, and
            // finishWithState measures edits against it.
            val (bounds, newNutrients) = event.goalsData.basicBounds(event.nutrients)
            state.copy(
                nutrients = newNutrients,
                currentBounds = bounds,
                goalsData = event.goalsData,
                username = event.name,
                weightExpectations = event.weightExpectations,
                currentWeight = event.currentWeight,
                desiredWeight = event.desiredWeight,
                weightMetric = event.weightMetric
            )
        }
        else -> state
    }

    companion object {

        // Задержка перед публикацией события Initialized, мс
        private const val DELAY: Long = 1000
    }
}
