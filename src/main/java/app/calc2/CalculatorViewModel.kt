/*
 * Drives a multi-screen calculator questionnaire as an MVI view model. Each action goes to
 * processWithCommands for side effects and navigation commands, and to reduceState for a new
 * CalculatorState. LoadScreens starts recalculate, which builds every answer from a cached
 * first-start snapshot or from per-day use cases, picks a screen to resume on and sends
 * ScreenListState back in to install the screens and clear loading. Setter actions only rewrite
 * the matching answer in ScreensState, keeping linked answers such as desired weight and fat
 * percent in step. ConfirmAction saves all answers to the cache and, only on success, advances
 * with ShowNextScreen(true) or finishes through publishScreenAction.
 */
package app.calc2

import app.calculator.cache.CalculatorCacheModel
import app.data.repository.DateRepository
import app.diet.MetricLengthUnit as CentimetersMetric
import app.diet.MassUnit as KilogramsMetric
import app.diet.PoundMetric as PoundsMetric
import app.diet.BodyMetricType as StonesMetric
import app.diet.RegionSettings
import app.diet.WeightMetric
import app.helpers.AnalyticsTracker
import app.nutrition.Gender
import app.nutrition.Length
import app.nutrition.NotEat.NotEatValue as NotEatEntry
import app.nutrition.WaterGoalModel as WaterGoal
import app.nutrition.GoalType as WeightGoal
import app.nutrition.WeightUnits as WeightValue
import app.nutrition.weightRange
import app.usecase.EnableNotificationsUseCase
import app.usecase.GetDailySummaryUseCase as GetAgeUseCase
import app.usecase.IngredientListUseCase as GetBadHabitsUseCase
import app.usecase.GetCalculatorScreenSetUseCase
import app.usecase.GetUserProfileUseCase as GetCalculatorStateUseCase
import app.usecase.LoadDailyTotalsUseCase as GetDailyEffortUseCase
import app.usecase.GetItemByIdUseCase as GetDesiredWeightUseCase
import app.usecase.GetDayUseCase as GetDreamUseCase
import app.usecase.GetDayGoalsUseCase as GetFatPercentUseCase
import app.usecase.GetDailyReportUseCase as GetGenderUseCase
import app.usecase.StatusUseCase as GetMetricUseCase
import app.usecase.DailyEntriesUseCase as GetNotEatsUseCase
import app.usecase.GetTallMetricUseCase
import app.usecase.DayStatsUseCase as GetTallUseCase
import app.usecase.GetPortionUseCase as GetUserNameUseCase
import app.usecase.WaterDayUseCase as GetWaterGoalUseCase
import app.usecase.LoadWeeklyStatsUseCase as GetWaterIntakeUseCase
import app.usecase.DayStatusUseCase as GetWeightExpectationsUseCase
import app.usecase.LoadMealUseCase as GetWeightUseCase
import app.usecase.SaveCachedStateUseCase as SetCachedCalculatorStateUseCase
import app.usecase.SaveEntryUseCase as StoreMetricUseCase
import app.usecase.WaterLogUseCase as StoreWaterGoalUseCase
import navigation.NavCommand as CalculatorCommand
import time.DayDate as DayNumber
import app.coroutines.Dispatchers as AppDispatchers
import kotlinx.coroutines.delay
import mvi.viewmodel.CommandProducer
import mvi.viewmodel.CommandViewModel
import app.helpers.toScreenType
import app.helpers.toScreenSetCount
import app.helpers.toWeightUnit
import app.nutrition.BadHabit.BadHabitValue
import app.model.getSections as toScreenList

/**
 * Takes one use case per stored answer, plus the caching, unit and notification use cases.
 * CalculatorAction is passed to the base as the action class, together with dispatchers.
 */
class CalculatorViewModel(
    private val getCalculatorStateUseCase: GetCalculatorStateUseCase,
    private val setCachedCalculatorStateUseCase: SetCachedCalculatorStateUseCase,
    private val storeMetricUseCase: StoreMetricUseCase,
    private val getMetricUseCase: GetMetricUseCase,
    private val getTallMetricUseCase: GetTallMetricUseCase,
    private val getDailyEffortUseCase: GetDailyEffortUseCase,
    private val getWeightExpectationsUseCase: GetWeightExpectationsUseCase,
    private val getFatPercentUseCase: GetFatPercentUseCase,
    private val getWeightUseCase: GetWeightUseCase,
    private val getGenderUseCase: GetGenderUseCase,
    private val getAgeUseCase: GetAgeUseCase,
    private val getUserNameUseCase: GetUserNameUseCase,
    private val getDesiredWeightUseCase: GetDesiredWeightUseCase,
    private val getWaterGoalUseCase: GetWaterGoalUseCase,
    private val storeWaterGoalUseCase: StoreWaterGoalUseCase,
    private val getDreamUseCase: GetDreamUseCase,
    private val getWaterIntakeUseCase: GetWaterIntakeUseCase,
    private val getBadHabitsUseCase: GetBadHabitsUseCase,
    private val getTallUseCase: GetTallUseCase,
    private val getNotEatsUseCase: GetNotEatsUseCase,
    private val enableNotificationsUseCase: EnableNotificationsUseCase,
    private val getCalculatorScreenSetUseCase: GetCalculatorScreenSetUseCase,
    dispatchers: AppDispatchers,
) : CommandViewModel<CalculatorAction, CalculatorEvent, CalculatorCommand, CalculatorState>(
    CalculatorAction::class,
    dispatchers,
) {

    // region State and Core Logic

    init {
        // Runs once when the view model is created, in the background and separately from
        // LoadScreens. Both the check and the store use the default day, and the fallback goal is
        // stamped at that day's start with the fluid amount RegionSettings gives for the current
        // locale.
        launchOnDefault {
            // Stores the default water goal when none can be read for today
            getWaterGoalUseCase.execute(DayNumber(DateRepository.Defaults.defaultDay())).onFailure {
                // Only reached when reading today's goal fails; a successful read leaves the
                // stored goal as it is.
                storeWaterGoalUseCase.execute(
                    WaterGoal(
                        DayNumber(DateRepository.Defaults.defaultDay()).date.dateTimeDayStart,
                        RegionSettings.createForLocale().getFluidMl(),
                    )
                )
            }
        }
    }

    // Starting state until LoadScreens completes; ScreenListState is the only action that replaces
    // the screens and clears isLoading.
    override fun initialState(): CalculatorState = CalculatorState()

    // endregion

    // region Action Handler

    override fun CommandProducer<CalculatorCommand>.processWithCommands(
        event: CalculatorAction,
        state: CalculatorState,
    ) {
        // Side-effect half of the action flow: sends follow-up actions, launches saves and
        // dispatches navigation commands, while reduceState computes the new state for the same
        // actions. Actions not listed here change state only.
        when (event) {
            is CalculatorAction.SetWeightMetric -> {
                // Uses the screen on display when the unit is picked, for analytics; the reducer
                // converts the shown weights for the same action.
                storeWeightUnits(state.screens.currentScreen, event.weightMetric)
            }
            CalculatorAction.BackAction -> {
                // The Back button sends BackAction (Next sends ConfirmAction). BackAction reuses
                // ShowPreviousScreen(true), which both moves back in the reducer and dispatches a
                // Back command in this handler.
                sendEvent(CalculatorAction.ShowPreviousScreen(true))
            }
            is CalculatorAction.ShowNextScreen -> {
                // A disabled ShowNextScreen still reaches reduce, but it dispatches no Next
                // command.
                if (!event.enabled) return
                // Without a current screen there is nothing to put in the Next command, so nothing
                // is dispatched.
                val screen = state.screens.currentScreen ?: return
                // The command carries the screen being left, read from the state passed in.
                dispatchCommands(listOf(CalculatorCommand.Next(screen)))
            }
            is CalculatorAction.ShowPreviousScreen -> {
                if (!event.enabled) return
                // Unlike Next, the Back command carries no screen.
                dispatchCommands(listOf(CalculatorCommand.Back()))
            }
            is CalculatorAction.LoadScreens -> {
                // The three flags pass straight through: keepFirstScreen skips the resume search,
                // and the other two end up in ScreenListState.
                recalculate(event.keepFirstScreen, event.isFirstStartMode, event.isNotificationsEnabled)
            }
            is CalculatorAction.ScreenListState -> {
                // The commands carried by ScreenListState are dispatched as given, while
                // reduceState installs its screens.
                dispatchCommands(event.items)
            }
            is CalculatorAction.ConfirmAction -> {
                // Confirm (the Next button) saves the current answers first; only after a
                // successful save does persistSettings go forward or end the questionnaire.
                persistSettings(
                    state.screens,
                    state.isFirstStartMode,
                    state.wasNotificationDialogShown
                )
            }
            else -> Unit
        }
    }

    // endregion

    // region Pure Reducer

    override fun reduceState(
        event: CalculatorEvent,
        state: CalculatorState,
    ): CalculatorState {
        // Returns a new state for each action by copying; unmatched actions leave the state
        // unchanged. A few branches also launch coroutines (the notification dialog and enabling
        // notifications) besides returning state.
        return when (event) {
            is CalculatorAction.ShowNextScreen -> {
                // Looks one step ahead: when the screen about to open is MeasureScreen,
                // ShowNotificationDialog is emitted, and its own branch below decides whether the
                // dialog appears. A null nextPosition means no lookup and no dialog.
                if (state.screens.nextPosition?.let { state.screens.screens[it] } is CalcScreen.MeasureScreen) {
                    launchOnMain {
                        emitInput(CalculatorEvent.ShowNotificationDialog)
                    }
                }
                // Read before the copy below, so analytics records the screen being left, not the
                // one being opened.
                val currentScreen = state.screens.currentScreen
                val screenSet = state.screens.screenSet
                // Only enabled taps with a known screen and screen set are tracked.
                if (currentScreen != null && screenSet != null && event.enabled) {
                    AnalyticsTracker.trackEvent(
                        "Calc_New_Next_Tap",
                        "screen" to toScreenType(currentScreen),
                    )
                }
                // The position moves whether or not the action is enabled; when nextPosition is
                // null it stays where it is.
                state.copy(
                    screens = state.screens.copy(
                        currentScreenPosition = state.screens.nextPosition ?: state.screens.currentScreenPosition
                    )
                )
            }
            is CalculatorAction.ShowPreviousScreen -> {
                // Enabled or not, moves to previousPosition, or stays put when that is null.
                state.copy(
                    screens = state.screens.copy(
                        currentScreenPosition = state.screens.previousPosition ?: state.screens.currentScreenPosition
                    )
                )
            }
            is CalculatorAction.ScreenListState -> {
                // The only branch that clears isLoading. It takes the whole screens state and both
                // flags from recalculate's result, replacing any answers edited before it arrived.
                state.copy(
                    isNotificationsEnabled = event.isNotificationsEnabled,
                    isFirstStartMode = event.isFirstStartMode,
                    isLoading = false,
                    screens = event.screens,
                )
            }
            is CalculatorAction.SetUsername -> {
                // Only the name changes; the name is not checked here.
                state.copy(
                    screens = state.screens.copy(
                        username = state.screens.username.copy(event.username)
                    )
                )
            }
            is CalculatorAction.SetGender -> {
                // Gender is copied into the fat-percent answer as well, because ToggleFatPicker
                // bounds the fat value by a gender-dependent range.
                state.copy(
                    screens = state.screens.copy(
                        gender = state.screens.gender.copy(event.gender),
                        fatPercent = state.screens.fatPercent.copy(gender = event.gender),
                    )
                )
            }
            is CalculatorAction.SetHeightInches -> {
                // In metric mode there are no inches to set, so the height is left unchanged.
                val length = state.screens.tall.tall
                val tall = if (length is Length.ImperialHeight) {
                    state.screens.tall.copy(length.copy(inches = event.inches))
                } else {
                    state.screens.tall
                }
                state.copy(screens = state.screens.copy(tall = tall))
            }
            is CalculatorAction.SetHeight -> {
                // SetHeight sets centimeters directly in metric mode, and only the feet part in
                // imperial mode.
                val length = when (val current = state.screens.tall.tall) {
                    is Length.MetricHeight -> current.copy(event.height)
                    is Length.ImperialHeight -> current.copy(feet = event.height)
                }
                // In imperial mode the inches already set are kept.
                state.copy(screens = state.screens.copy(tall = state.screens.tall.copy(length)))
            }
            is CalculatorAction.SetDesiredWeight -> {
                // For stones-and-pounds only the pounds part changes; the stones come from
                // SetDesiredWeightStones.
                val weight = when (val current = state.screens.deshiredWeight.weight) {
                    is WeightValue.KgUnits -> current.copy(event.desiredWeight)
                    is WeightValue.LbsUnits -> current.copy(event.desiredWeight)
                    is WeightValue.StLbsUnits -> current.copy(lbs = event.desiredWeight)
                }
                // The desired-weight answer is rebuilt with the current goal (MAINTAIN when none)
                // and the current weight in kg (0.0 when unknown), the same inputs recalculate
                // gives it.
                val weightGoal = state.screens.weightExpectations.weightExpectations ?: WeightGoal.MAINTAIN
                val currentWeight = state.screens.currentWeight.weight.kgValue ?: 0.0f
                state.copy(
                    screens = state.screens.copy(
                        deshiredWeight = state.screens.deshiredWeight.copy(weight, weightGoal, currentWeight)
                    )
                )
            }
            is CalculatorAction.SetDesiredWeightStones -> {
                val weightGoal = state.screens.weightExpectations.weightExpectations ?: WeightGoal.MAINTAIN
                val currentWeight = state.screens.currentWeight.weight.kgValue ?: 0.0f
                val weight = state.screens.deshiredWeight.weight
                // Ignored unless the desired weight is shown in stones and pounds.
                val desiredWeight = if (weight is WeightValue.StLbsUnits) {
                    state.screens.deshiredWeight.copy(weight.copy(st = event.stones), weightGoal, currentWeight)
                } else {
                    state.screens.deshiredWeight
                }
                state.copy(screens = state.screens.copy(deshiredWeight = desiredWeight))
            }
            is CalculatorAction.SetCurrentWeightStones -> {
                val weight = state.screens.currentWeight.weight
                // Ignored unless the current weight is in stones and pounds. The current-kg copy
                // inside desired weight is still refreshed below, even when nothing changed.
                val currentWeight = if (weight is WeightValue.StLbsUnits) {
                    state.screens.currentWeight.copy(weight.copy(st = event.stones))
                } else {
                    state.screens.currentWeight
                }
                state.copy(
                    screens = state.screens.copy(
                        currentWeight = currentWeight,
                        deshiredWeight = state.screens.deshiredWeight.copy(
                            currWeightKg = currentWeight.weight.kgValue ?: 0.0f
                        ),
                    )
                )
            }
            is CalculatorAction.SetCurrentWeight -> {
                // Replaces the number in the unit on display; for stones-and-pounds only the
                // pounds part.
                val weight = when (val current = state.screens.currentWeight.weight) {
                    is WeightValue.KgUnits -> current.copy(event.currentWeight)
                    is WeightValue.LbsUnits -> current.copy(event.currentWeight)
                    is WeightValue.StLbsUnits -> current.copy(lbs = event.currentWeight)
                }
                // Current weight and the current-kg copy inside desired weight change together so
                // the two answers stay in step. A weight with no kg value gives 0.0.
                state.copy(
                    screens = state.screens.copy(
                        currentWeight = state.screens.currentWeight.copy(weight),
                        deshiredWeight = state.screens.deshiredWeight.copy(
                            currWeightKg = weight.kgValue ?: 0.0f
                        ),
                    )
                )
            }
            is CalculatorAction.SetDreamQuality -> {
                // Stores the chosen sleep quality as given.
                state.copy(
                    screens = state.screens.copy(
                        dream = state.screens.dream.copy(event.dreamQuality)
                    )
                )
            }
            is CalculatorAction.SetWaterDrink -> {
                // Only the amount changes; showNotificationDialog is left as it was.
                state.copy(
                    screens = state.screens.copy(
                        waterIntake = state.screens.waterIntake.copy(waterDrink = event.waterDrink)
                    )
                )
            }
            is CalculatorAction.SetLengthMetric -> {
                // Switching units goes through centimeters: the present height is read in cm and
                // rebuilt in the chosen unit.
                val tallValue = state.screens.tall.tall.centimeters
                state.copy(
                    screens = state.screens.copy(
                        tall = state.screens.tall.copy(
                            if (event.lengthMetric == CentimetersMetric) {
                                // Any metric other than CentimetersMetric is treated as imperial.
                                Length.MetricHeight(tallValue)
                            } else {
                                Length.ImperialHeight.fromCentimeters(tallValue)
                            }
                        )
                    )
                )
            }
            is CalculatorAction.SetBadHabits -> {
                // Keeps only BadHabitValue entries and drops duplicates through the set.
                state.copy(
                    screens = state.screens.copy(
                        badHabits = state.screens.badHabits.copy(event.badHabit.filterIsInstance<BadHabitValue>().toSet())
                    )
                )
            }
            is CalculatorAction.SetNotEat -> {
                val selected = state.screens.notEat.notEats
                // Worked cases: {A} plus B gives {A, B}; {NONE} plus A gives {A}; {A, B} plus NONE
                // gives {NONE}. Disabling NONE empties the set, and disabling A in {A, B} leaves
                // {B}.
                val updated = if (event.enabled) {
                    // Choosing NONE clears the other items, choosing an item clears NONE
                    if (event.notEat != NotEatEntry.NONE &&
                        (event.notEat == NotEatEntry.NONE || !selected.contains(NotEatEntry.NONE))
                    ) {
                        selected + event.notEat
                    } else {
                        setOf(event.notEat)
                    }
                } else {
                    if (event.notEat == NotEatEntry.NONE) emptySet() else selected - event.notEat
                }
                state.copy(
                    screens = state.screens.copy(
                        notEat = state.screens.notEat.copy(updated)
                    )
                )
            }
            is CalculatorAction.SetFatPercent -> {
                // The fat-percent text field sends SetFatPercent; the picker sends
                // SetFatPercentFromPicker.
                state.copy(
                    screens = state.screens.copy(
                        fatPercent = state.screens.fatPercent.copy(
                            fatPercent = event.fatPercent,
                            gender = state.screens.gender.gender ?: Gender.MALE,
                            lastEditFromPicker = false,
                        )
                    )
                )
            }
            is CalculatorAction.NotificationDialogResult -> {
                // Notifications are enabled in the background only when the user allowed them; the
                // dialog is hidden either way.
                if (event.notificationAllowed) {
                    launchOnDefault {
                        enableNotificationsUseCase.execute()
                    }
                }
                state.copy(
                    screens = state.screens.copy(
                        waterIntake = state.screens.waterIntake.copy(showNotificationDialog = false)
                    )
                )
            }
            is CalculatorAction.SetFatPercentFromPicker -> {
                // Same as SetFatPercent, except the flag records the picker as the source; gender
                // falls back to MALE when unanswered.
                state.copy(
                    screens = state.screens.copy(
                        fatPercent = state.screens.fatPercent.copy(
                            fatPercent = event.fatPercent,
                            gender = state.screens.gender.gender ?: Gender.MALE,
                            lastEditFromPicker = true,
                        )
                    )
                )
            }
            is CalculatorAction.SetDailyActivity -> {
                // Stores the activity level as given.
                state.copy(
                    screens = state.screens.copy(
                        dailyActivity = state.screens.dailyActivity.copy(event.dailyActivity)
                    )
                )
            }
            is CalculatorAction.SetWeightExpectations -> {
                // The goal is stored twice, on its own answer and inside desired weight, which
                // reads it.
                state.copy(
                    screens = state.screens.copy(
                        weightExpectations = state.screens.weightExpectations.copy(event.weightExpectations),
                        deshiredWeight = state.screens.deshiredWeight.copy(weightExpectations = event.weightExpectations),
                    )
                )
            }
            is CalculatorAction.SetAge -> {
                // Stores the age as given, with no range check here.
                state.copy(
                    screens = state.screens.copy(
                        age = state.screens.age.copy(event.age)
                    )
                )
            }
            is CalculatorAction.SetWeightMetric -> {
                // Both weights are converted into the new unit here; storing the unit itself
                // happens in processWithCommands.
                state.copy(
                    screens = state.screens.copy(
                        currentWeight = state.screens.currentWeight.applyWeightMetric(event.weightMetric),
                        deshiredWeight = state.screens.deshiredWeight.applyWeightMetricToBase(event.weightMetric),
                    )
                )
            }
            is CalculatorAction.ToggleFatPicker -> {
                // When opened, the value is kept within the gender's bounds
                val fatPercent = if (event.open) {
                    // Opening clamps the value into the gender's range (MALE when unanswered).
                    // With a range of 10..40, for example, null opens at 10, 45 at 40, 5 at 10,
                    // and 25 stays 25. Closing keeps whatever value is there.
                    val currentValue = state.screens.fatPercent.fatPercent
                    if (currentValue == null) {
                        weightRange(state.screens.gender.gender ?: Gender.MALE).start
                    } else if (currentValue > weightRange(state.screens.gender.gender ?: Gender.MALE).endInclusive) {
                        weightRange(state.screens.gender.gender ?: Gender.MALE).endInclusive
                    } else if (currentValue < weightRange(state.screens.gender.gender ?: Gender.MALE).start) {
                        weightRange(state.screens.gender.gender ?: Gender.MALE).start
                    } else {
                        currentValue
                    }
                } else {
                    state.screens.fatPercent.fatPercent
                }
                state.copy(
                    screens = state.screens.copy(
                        fatPercent = state.screens.fatPercent.copy(fatPercent = fatPercent, fatChooserOpened = event.open)
                    )
                )
            }
            CalculatorEvent.ShowNotificationDialog -> {
                // The dialog is shown only in first-start mode with notifications off.
                // wasNotificationDialogShown becomes true either way, and persistSettings caches
                // it.
                val showDialog = state.isFirstStartMode && !state.isNotificationsEnabled
                state.copy(
                    wasNotificationDialogShown = true,
                    screens = state.screens.copy(
                        waterIntake = state.screens.waterIntake.copy(showNotificationDialog = showDialog)
                    ),
                )
            }
            else -> state
        }
    }

    // endregion

    // region Helper Methods

    private fun persistSettings(
        screensState: ScreensState,
        isFirstStartMode: Boolean,
        wasNotificationDialogShown: Boolean
    ) {
        // Saves the answers as they were in the state passed when Confirm was handled.
        launchOnDefault {
            // Values go in as kg and cm whatever unit is shown, in the constructor's positional
            // order. Sets become lists, and the third argument is always null.
            setCachedCalculatorStateUseCase.execute(
                SetCachedCalculatorStateUseCase.Params(
                    CalculatorCacheModel(
                        wasNotificationDialogShown,
                        screensState.screenSet,
                        null,
                        screensState.gender.gender,
                        screensState.age.years,
                        screensState.tall.tall.centimeters,
                        screensState.username.name,
                        screensState.currentWeight.weight.kgValue,
                        screensState.deshiredWeight.weight.kgValue,
                        screensState.weightExpectations.weightExpectations,
                        screensState.fatPercent.fatPercent,
                        screensState.dailyActivity.dailyActivity,
                        screensState.dream.dreamQuality,
                        screensState.waterIntake.waterDrink,
                        screensState.badHabits.badHabit.toList(),
                        screensState.notEat.notEats.toList(),
                        isFirstStartMode
                    )
                )
            ).onSuccess {
                // With more screens left, the flow continues by sending ShowNextScreen(true). On
                // the last screen the questionnaire ends at once: the notification dialog belongs to
                // the water step, so no last step can show it. If the save fails, neither happens.
                if (screensState.hasNextScreen()) {
                    // Passing true makes the handler dispatch Next and the reducer advance the
                    // position.
                    sendEvent(CalculatorAction.ShowNextScreen(true))
                } else {
                    // Answers saved on the last screen: the questionnaire is done.
                    launchOnMain { publishScreenAction() }
                }
            }
        }
    }

    // Builds the whole questionnaire state in the background and feeds it back as a
    // ScreenListState action. Nothing is sent when no screen set can be found.
    private fun recalculate(
        keepFirstScreen: Boolean,
        isFirstStartMode: Boolean,
        isNotificationsEnabled: Boolean
    ) {
        launchOnDefault {
            // The cached snapshot is used only when it marks a first start; otherwise every answer
            // is read from the use cases for the default day.
            val cachedState = getCalculatorStateUseCase.execute().getOrNull()?.takeIf { it.isFirstStart }
            // Without a screen set there is nothing to show. Returning here sends no
            // ScreenListState, so isLoading is not cleared.
            val screenSet = cachedState?.screenSet
                ?: getCalculatorScreenSetUseCase.execute().getOrNull()
                ?: return@launchOnDefault

            AnalyticsTracker.setProperty("calculator_screen_type", toScreenSetCount(screenSet))

            val day = DateRepository.Defaults.defaultDay()
            // A failed read leaves this null, which the when blocks below treat as kilograms; a
            // failed length read falls back to centimeters.
            val weightMetric = getMetricUseCase.execute().getOrNull()
            val lengthMetric = getTallMetricUseCase.execute().getOrNull() ?: CentimetersMetric

            // Each answer below tries the cache first and the day's stored value second. Either
            // may be null, which leaves that answer empty.
            val gender = UserAnswer.Gender(
                cachedState?.gender ?: getGenderUseCase.execute(GetGenderUseCase.Params(day)).getOrNull()
            )

            // Weights are read in kg and converted only to the unit the user shows them in.
            val currentWeightValue = cachedState?.currentWeight
                ?: getWeightUseCase.execute(DayNumber(day)).getOrNull()?.weightKg
            val currentWeight = UserAnswer.WeightGoal.CurrentWeight(
                when (weightMetric) {
                    PoundsMetric -> WeightValue.LbsUnits.factory.fromKg(currentWeightValue)
                    StonesMetric -> WeightValue.StLbsUnits.factory.fromKg(currentWeightValue)
                    KilogramsMetric, null -> WeightValue.KgUnits(currentWeightValue)
                }
            )

            val weightExpectations = UserAnswer.WeightExpectations(
                cachedState?.weightExpectations
                    ?: getWeightExpectationsUseCase.execute(DayNumber(day)).getOrNull()?.expectations
            )

            // The fat answer takes its gender from the loaded gender answer, or MALE when unknown,
            // matching what SetGender keeps in step later.
            val fatPercent = UserAnswer.FatPercent(
                fatPercent = cachedState?.fatPercent
                    ?: getFatPercentUseCase.execute(DayNumber(day)).getOrNull()?.fatPercent,
                gender = gender.gender ?: Gender.MALE,
            )

            val dailyEffort = UserAnswer.DailyActivity(
                cachedState?.dailyActivity ?: getDailyEffortUseCase.execute(DayNumber(day)).getOrNull()?.efforts
            )

            val dream = UserAnswer.Dream(
                cachedState?.dream ?: getDreamUseCase.execute(DayNumber(day)).getOrNull()?.dreamQuality
            )

            val waterIntake = UserAnswer.WaterIntake(
                cachedState?.waterIntake ?: getWaterIntakeUseCase.execute(DayNumber(day)).getOrNull()?.waterDrink
            )

            // Lists from the cache or from storage become sets; when neither exists the answer is
            // an empty set.
            val badHabits = UserAnswer.BadHabits(
                (cachedState?.badHabits
                    ?: getBadHabitsUseCase.execute(DayNumber(day)).getOrNull()?.map { it.badHabitValue })
                    ?.toSet() ?: emptySet()
            )

            val notEats = UserAnswer.NotEat(
                (cachedState?.notEat
                    ?: getNotEatsUseCase.execute(DayNumber(day)).getOrNull()?.map { it.notEatValue })
                    ?.toSet() ?: emptySet()
            )

            val age = UserAnswer.Age(
                cachedState?.age ?: getAgeUseCase.execute(DayNumber(day)).getOrNull()?.age
            )

            val desiredWeightValue = cachedState?.desiredWeight
                ?: getDesiredWeightUseCase.execute(DayNumber(day)).getOrNull()?.weightKg
            // Built from the same goal and current-kg inputs the reducer uses, so a loaded state
            // matches one edited by hand.
            val desiredWeight = UserAnswer.WeightGoal.DesiredWeight(
                when (weightMetric) {
                    PoundsMetric -> WeightValue.LbsUnits.factory.fromKg(desiredWeightValue)
                    StonesMetric -> WeightValue.StLbsUnits.factory.fromKg(desiredWeightValue)
                    KilogramsMetric, null -> WeightValue.KgUnits(desiredWeightValue)
                },
                weightExpectations.weightExpectations ?: WeightGoal.MAINTAIN,
                currentWeight.weight.kgValue ?: 0.0f,
            )

            // Height is read in centimeters and converted for imperial display.
            val tallValue = cachedState?.tall ?: getTallUseCase.execute(DayNumber(day)).getOrNull()?.tallSM
            val tall = UserAnswer.Tall(
                if (lengthMetric == CentimetersMetric) {
                    Length.MetricHeight(tallValue)
                } else {
                    Length.ImperialHeight.fromCentimeters(tallValue)
                }
            )

            val userName = UserAnswer.Username(
                cachedState?.username ?: getUserNameUseCase.execute(DayNumber(day)).getOrNull()?.name
            )

            // Resume from the last screen that is already filled in
            var startIndex = 0
            // Without keepFirstScreen, the start index becomes the last screen in list order whose
            // answer exists, not the first empty one. With answers on screens 0 and 2 of four it
            // starts at 2; with no answers it starts at 0.
            if (!keepFirstScreen) {
                // Each screen kind maps to exactly one answer. The when is an expression, so it
                // must cover every CalcScreen kind.
                screenSet.toScreenList().forEachIndexed { index, screen ->
                    val screenState = when (screen) {
                        CalcScreen.HelpScreen -> badHabits
                        CalcScreen.DetailsScreen -> dailyEffort
                        CalcScreen.ResultScreen -> dream
                        CalcScreen.StartScreen -> fatPercent
                        CalcScreen.LoadingScreen -> gender
                        CalcScreen.ReviewScreen -> notEats
                        CalcScreen.MeasureScreen -> waterIntake
                        CalcScreen.WelcomeScreen -> currentWeight
                        CalcScreen.IntroScreen -> weightExpectations
                        CalcScreen.ConfirmScreen -> age
                        CalcScreen.SummaryScreen -> desiredWeight
                        CalcScreen.FinishScreen -> tall
                        CalcScreen.UnknownScreen -> userName
                    }
                    if (screenState.hasAnswer()) {
                        startIndex = index
                    }
                }
            }

            // Fixed half-second pause before the state is published.
            delay(500L)

            // Only a first-start snapshot is ever used, so a loaded cache always yields true;
            // otherwise the caller's flag is kept.
            val isFirstStart = cachedState?.isFirstStart ?: isFirstStartMode
            // Arguments are positional and must follow the order of ScreensState's constructor.
            val screensState = ScreensState(
                screenSet,
                startIndex,
                screenSet.toScreenList(),
                gender,
                age,
                tall,
                userName,
                currentWeight,
                desiredWeight,
                weightExpectations,
                fatPercent,
                dailyEffort,
                dream,
                waterIntake,
                badHabits,
                notEats,
            )
            // Sent back into the action flow so the handler and reducer above install it.
            sendEvent(CalculatorAction.ScreenListState(isNotificationsEnabled, isFirstStart, screensState))
        }
    }

    // Records the tap for analytics, then stores the unit in the background; the shown weights are
    // converted by the reducer.
    private fun storeWeightUnits(
        screen: CalcScreen?,
        weightUnit: WeightMetric,
    ) {
        if (screen != null) {
            val screenType = toScreenType(screen)
            // Screens that toScreenType cannot name are not tracked, but the unit is still stored.
            if (screenType != null) {
                AnalyticsTracker.trackEvent(
                    "Calc_New_WeightUnits_Tap",
                    "Screen" to screenType,
                    "weight_units" to toWeightUnit(weightUnit),
                )
            }
        }
        launchOnDefault {
            storeMetricUseCase.execute(weightUnit)
        }
    }

    // endregion
}
