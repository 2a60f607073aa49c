package app.calc2

import app.calculator.cache.CalculatorCacheModel
import app.data.repository.DateRepository
import app.diet.CentimetersMetric
import app.diet.KilogramsMetric
import app.diet.PoundsMetric
import app.diet.StonesMetric
import app.diet.WaterGoalConfig
import app.diet.WeightMetric
import app.helpers.AnalyticsTracker
import app.helpers.CalculatorMappers
import app.nutrition.Gender
import app.nutrition.Length
import app.nutrition.NotEatEntry
import app.nutrition.WaterGoal
import app.calc2.WeightGoal
import app.nutrition.WeightValue
import app.nutrition.maxFatPercent
import app.nutrition.minFatPercent
import app.usecase.EnableNotificationsUseCase
import app.usecase.GetAgeUseCase
import app.usecase.GetBadHabitsUseCase
import app.usecase.GetCalculatorScreenSetUseCase
import app.usecase.GetCalculatorStateUseCase
import app.usecase.GetDailyEffortUseCase
import app.usecase.GetDesiredWeightUseCase
import app.usecase.GetDreamUseCase
import app.usecase.GetFatPercentUseCase
import app.usecase.GetGenderUseCase
import app.usecase.GetMetricUseCase
import app.usecase.GetNotEatsUseCase
import app.usecase.GetTallMetricUseCase
import app.usecase.GetTallUseCase
import app.usecase.GetUserNameUseCase
import app.usecase.GetWaterGoalUseCase
import app.usecase.GetWaterIntakeUseCase
import app.usecase.GetWeightExpectationsUseCase
import app.usecase.GetWeightUseCase
import app.usecase.SetCachedCalculatorStateUseCase
import app.usecase.StoreMetricUseCase
import app.usecase.StoreWaterGoalUseCase
import command.CalculatorCommand
import day.DayNumber
import app.coroutines.Dispatchers as AppDispatchers
import kotlinx.coroutines.delay
import mvi.viewmodel.CommandViewModel
import screenset.toScreenList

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
        launchOnDefault {
            // Stores the default water goal when none can be read for today
            getWaterGoalUseCase.execute(DayNumber(DateRepository.Defaults.getCurrentDayNumber())).onFailure {
                storeWaterGoalUseCase.execute(
                    WaterGoal(
                        DayNumber(DateRepository.Defaults.getCurrentDayNumber()),
                        WaterGoalConfig.default.dailyGoal,
                    )
                )
            }
        }
    }

    override fun initialState(): CalculatorState = CalculatorState()

    // endregion

    // region Action Handler

    override fun CommandHandler.handleEvent(
        event: CalculatorAction,
        state: CalculatorState,
    ) {
        when (event) {
            is CalculatorAction.SetMetric -> {
                // Changing the weight unit is saved and tracked here, while reduce converts both
                // weights to the new unit.
                storeWeightUnits(state.screens.currentScreen, event.metric)
            }
            CalculatorAction.ResetAction -> {
                // The Back button sends Reset (Next sends Confirm; the two were handled the other
                // way round). Reset reuses SetAutocorrection(true), which both moves back in the
                // reducer and dispatches a Back command in this handler.
                sendEvent(CalculatorAction.SetAutocorrection(true))
            }
            is CalculatorAction.SetCountNetCarbs -> {
                // A disabled SetCountNetCarbs still reaches reduce, but it dispatches no Next
                // command.
                if (!event.enabled) return
                val screen = state.screens.currentScreen ?: return
                dispatchCommands(listOf(CalculatorCommand.Next(screen)))
            }
            is CalculatorAction.SetAutocorrection -> {
                if (!event.enabled) return
                dispatchCommands(listOf(CalculatorCommand.Back()))
            }
            is CalculatorAction.SetThreeFlags -> {
                recalculate(event.first, event.second, event.third)
            }
            is CalculatorAction.ScreenListState -> {
                dispatchCommands(event.items)
            }
            is CalculatorAction.ConfirmAction -> {
                // Confirm (the Next button) saves the current answers first; only after a
                // successful save does persistSettings go forward or show the notification dialog.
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

    override fun reduce(
        event: CalculatorEvent,
        state: CalculatorState,
    ): CalculatorState {
        return when (event) {
            is CalculatorAction.SetCountNetCarbs -> {
                // The check uses the next index before the reducer moves to it, so the dialog is
                // requested when advancing onto the WaterIntake screen. A null next index becomes
                // -1; the value of that lookup depends on the screens type.
                if (state.screens.screens[state.screens.nextScreenIndex ?: -1] is CalcScreen.WaterIntake) {
                    // The dialog event is emitted from a coroutine on the main dispatcher, so it
                    // is reduced after this state change has been applied.
                    launchOnMain {
                        emitEvent(CalculatorEvent.ShowNotificationDialog)
                    }
                }
                val currentScreen = state.screens.currentScreen
                val screenSet = state.screens.screenSet
                // The tap is tracked only for a forward move with both a current screen and a
                // screen set present.
                if (currentScreen != null && screenSet != null && event.enabled) {
                    AnalyticsTracker.trackEvent(
                        "Calc_New_Next_Tap",
                        "screen" to CalculatorMappers.toScreenType(currentScreen),
                    )
                }
                state.copy(
                    screens = state.screens.copy(
                        currentScreenIndex = state.screens.nextScreenIndex ?: state.screens.currentScreenIndex
                    )
                )
            }
            is CalculatorAction.SetAutocorrection -> {
                state.copy(
                    screens = state.screens.copy(
                        currentScreenIndex = state.screens.previousScreenIndex ?: state.screens.currentScreenIndex
                    )
                )
            }
            is CalculatorAction.ScreenListState -> {
                state.copy(
                    isNotificationsEnabled = event.isNotificationsEnabled,
                    isFirstStartMode = event.isFirstStartMode,
                    isLoading = false,
                    screens = event.screens,
                )
            }
            is CalculatorAction.SetUserName -> {
                state.copy(
                    screens = state.screens.copy(
                        userName = state.screens.userName.copy(event.name)
                    )
                )
            }
            is CalculatorAction.SetGender -> {
                state.copy(
                    screens = state.screens.copy(
                        gender = state.screens.gender.copy(event.gender),
                        fatPercent = state.screens.fatPercent.copy(gender = event.gender),
                    )
                )
            }
            is CalculatorAction.SetTallInches -> {
                val length = state.screens.tall.value
                val tall = if (length is Length.FeetInches) {
                    // Inches apply only in feet-and-inches mode; in centimeters the height is left
                    // as it is.
                    state.screens.tall.copy(length.copy(inches = event.value))
                } else {
                    state.screens.tall
                }
                state.copy(screens = state.screens.copy(tall = tall))
            }
            is CalculatorAction.SetTall -> {
                // SetTall sets centimeters directly in metric mode, and only the feet part in
                // imperial mode.
                val length = when (val current = state.screens.tall.value) {
                    is Length.Centimeters -> current.copy(event.value)
                    is Length.FeetInches -> current.copy(feet = event.value)
                }
                state.copy(screens = state.screens.copy(tall = state.screens.tall.copy(length)))
            }
            is CalculatorAction.SetDesiredWeight -> {
                val weight = when (val current = state.screens.desiredWeight.value) {
                    is WeightValue.Kilograms -> current.copy(event.value)
                    is WeightValue.Pounds -> current.copy(event.value)
                    is WeightValue.Stones -> current.copy(pounds = event.value)
                }
                val weightGoal = state.screens.weightExpectations.value ?: WeightGoal.MAINTAIN
                // Any change to desired weight carries the current goal and current weight along;
                // a missing current weight counts as 0.
                val currentWeight = state.screens.currentWeight.value.baseValue ?: 0.0f
                state.copy(
                    screens = state.screens.copy(
                        desiredWeight = state.screens.desiredWeight.copy(weight, weightGoal, currentWeight)
                    )
                )
            }
            is CalculatorAction.SetDesiredWeightStones -> {
                val weightGoal = state.screens.weightExpectations.value ?: WeightGoal.MAINTAIN
                val currentWeight = state.screens.currentWeight.value.baseValue ?: 0.0f
                val weight = state.screens.desiredWeight.value
                // Stones actions are ignored unless the weight is already held in stones.
                val desiredWeight = if (weight is WeightValue.Stones) {
                    state.screens.desiredWeight.copy(weight.copy(stones = event.value), weightGoal, currentWeight)
                } else {
                    state.screens.desiredWeight
                }
                state.copy(screens = state.screens.copy(desiredWeight = desiredWeight))
            }
            is CalculatorAction.SetCurrentWeightStones -> {
                val weight = state.screens.currentWeight.value
                val currentWeight = if (weight is WeightValue.Stones) {
                    state.screens.currentWeight.copy(weight.copy(stones = event.value))
                } else {
                    state.screens.currentWeight
                }
                state.copy(
                    screens = state.screens.copy(
                        currentWeight = currentWeight,
                        desiredWeight = state.screens.desiredWeight.copy(
                            currentWeight = currentWeight.value.baseValue ?: 0.0f
                        ),
                    )
                )
            }
            is CalculatorAction.SetCurrentWeight -> {
                val weight = when (val current = state.screens.currentWeight.value) {
                    is WeightValue.Kilograms -> current.copy(event.value)
                    is WeightValue.Pounds -> current.copy(event.value)
                    is WeightValue.Stones -> current.copy(pounds = event.value)
                }
                state.copy(
                    screens = state.screens.copy(
                        currentWeight = state.screens.currentWeight.copy(weight),
                        desiredWeight = state.screens.desiredWeight.copy(
                            currentWeight = weight.baseValue ?: 0.0f
                        ),
                    )
                )
            }
            is CalculatorAction.SetDream -> {
                state.copy(
                    screens = state.screens.copy(
                        dream = state.screens.dream.copy(event.dream)
                    )
                )
            }
            is CalculatorAction.SetWaterIntake -> {
                state.copy(
                    screens = state.screens.copy(
                        waterIntake = state.screens.waterIntake.copy(value = event.waterIntake)
                    )
                )
            }
            is CalculatorAction.SetTallMetric -> {
                // Height is read through its base value before the unit changes, so switching
                // between centimeters and feet-and-inches converts the same height.
                val tallValue = state.screens.tall.value.baseValue
                state.copy(
                    screens = state.screens.copy(
                        tall = state.screens.tall.copy(
                            if (event.metric == CentimetersMetric) {
                                Length.Centimeters(tallValue)
                            } else {
                                Length.FeetInches.fromCentimeters(tallValue)
                            }
                        )
                    )
                )
            }
            is CalculatorAction.SetBadHabits -> {
                state.copy(
                    screens = state.screens.copy(
                        badHabits = state.screens.badHabits.copy(event.habits)
                    )
                )
            }
            is CalculatorAction.ToggleNotEat -> {
                val selected = state.screens.notEats.value
                val updated = if (event.isChecked) {
                    // Choosing NONE clears the other items, choosing an item clears NONE
                    if (event.item != NotEatEntry.Type.NONE &&
                        (event.item == NotEatEntry.Type.NONE || !selected.contains(NotEatEntry.Type.NONE))
                    ) {
                        selected + event.item
                    } else {
                        setOf(event.item)
                    }
                } else {
                    // Unchecking NONE clears everything; unchecking any other item removes only
                    // that item.
                    if (event.item == NotEatEntry.Type.NONE) emptySet() else selected - event.item
                }
                state.copy(
                    screens = state.screens.copy(
                        notEats = state.screens.notEats.copy(updated)
                    )
                )
            }
            is CalculatorAction.SetFatPercent -> {
                state.copy(
                    screens = state.screens.copy(
                        fatPercent = state.screens.fatPercent.copy(
                            value = event.value,
                            gender = state.screens.gender.value ?: Gender.MALE,
                            isManual = true,
                        )
                    )
                )
            }
            is CalculatorAction.NotificationDialogResult -> {
                if (event.enabled) {
                    // Notifications are enabled in a separate task; the dialog is hidden at once
                    // whatever the answer.
                    launchTask {
                        enableNotificationsUseCase.execute()
                    }
                }
                state.copy(
                    screens = state.screens.copy(
                        waterIntake = state.screens.waterIntake.copy(showNotificationDialog = false)
                    )
                )
            }
            is CalculatorAction.SetFatPercentFromPreset -> {
                state.copy(
                    screens = state.screens.copy(
                        fatPercent = state.screens.fatPercent.copy(
                            value = event.value,
                            gender = state.screens.gender.value ?: Gender.MALE,
                            isManual = false,
                        )
                    )
                )
            }
            is CalculatorAction.SetDailyEffort -> {
                state.copy(
                    screens = state.screens.copy(
                        dailyEffort = state.screens.dailyEffort.copy(event.dailyEffort)
                    )
                )
            }
            is CalculatorAction.SetWeightExpectation -> {
                state.copy(
                    screens = state.screens.copy(
                        weightExpectations = state.screens.weightExpectations.copy(event.weightGoal),
                        desiredWeight = state.screens.desiredWeight.copy(weightGoal = event.weightGoal),
                    )
                )
            }
            is CalculatorAction.SetAge -> {
                state.copy(
                    screens = state.screens.copy(
                        age = state.screens.age.copy(event.age)
                    )
                )
            }
            is CalculatorAction.SetMetric -> {
                state.copy(
                    screens = state.screens.copy(
                        currentWeight = convertCurrentWeight(state.screens.currentWeight, event.metric),
                        desiredWeight = convertDesiredWeight(state.screens.desiredWeight, event.metric),
                    )
                )
            }
            is CalculatorAction.SetFatPercentEnabled -> {
                // When enabled, the value is kept within the gender's bounds
                val fatPercent = if (event.enabled) {
                    val currentValue = state.screens.fatPercent.value
                    if (currentValue == null) {
                        minFatPercent(state.screens.gender.value ?: Gender.MALE)
                    } else if (currentValue > maxFatPercent(state.screens.gender.value ?: Gender.MALE)) {
                        maxFatPercent(state.screens.gender.value ?: Gender.MALE)
                    } else if (currentValue < minFatPercent(state.screens.gender.value ?: Gender.MALE)) {
                        minFatPercent(state.screens.gender.value ?: Gender.MALE)
                    } else {
                        currentValue
                    }
                } else {
                    state.screens.fatPercent.value
                }
                state.copy(
                    screens = state.screens.copy(
                        fatPercent = state.screens.fatPercent.copy(value = fatPercent, isChecked = event.enabled)
                    )
                )
            }
            CalculatorEvent.ShowNotificationDialog -> {
                // The dialog is shown only in first-start mode when notifications are off, but the
                // flag is set to shown either way, so the request counts as handled.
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
        // The whole snapshot is written as one cache model. Its list fields turn sets into lists,
        // and the third field is always null.
        launchOnDefault {
            setCachedCalculatorStateUseCase.execute(
                SetCachedCalculatorStateUseCase.Params(
                    CalculatorCacheModel(
                        wasNotificationDialogShown,
                        screensState.screenSet,
                        null,
                        screensState.gender.value,
                        screensState.age.value,
                        screensState.tall.value.baseValue,
                        screensState.userName.value,
                        screensState.currentWeight.value.baseValue,
                        screensState.desiredWeight.value.baseValue,
                        screensState.weightExpectations.value,
                        screensState.fatPercent.value,
                        screensState.dailyEffort.value,
                        screensState.dream.value,
                        screensState.waterIntake.value,
                        screensState.badHabits.value.toList(),
                        screensState.notEats.value.toList(),
                        isFirstStartMode
                    )
                )
            ).onSuccess {
                // With more screens left, the flow continues by sending SetCountNetCarbs(true). On
                // the last screen it asks for the notification dialog instead. If the save fails,
                // neither happens.
                if (screensState.hasNextScreen) {
                    sendEvent(CalculatorAction.SetCountNetCarbs(true))
                } else {
                    launchOnMain {
                        emitEvent(CalculatorEvent.ShowNotificationDialog)
                    }
                }
            }
        }
    }

    // Rebuilds all screen state from the cached calculator state when that state is still in
    // first-start mode, otherwise from per-day repositories; each field prefers the cached value
    // and falls back to today's stored value, and a failed read leaves the field null.
    private fun recalculate(
        keepFirstScreen: Boolean,
        isFirstStartMode: Boolean,
        isNotificationsEnabled: Boolean
    ) {
        launchOnDefault {
            // A cached state that is not in first-start mode is ignored entirely, so every field
            // then comes from the per-day use cases.
            val cachedState = getCalculatorStateUseCase.execute().getOrNull()?.takeIf { it.isFirstStartMode }
            // With neither a cached nor a fetched screen set there is nothing to show, so the
            // coroutine ends without sending ScreenListState and the state stays loading.
            val screenSet = cachedState?.screenSet
                ?: getCalculatorScreenSetUseCase.execute().getOrNull()
                ?: return@launchOnDefault

            AnalyticsTracker.setProperty("calculator_screen_type", CalculatorMappers.toScreenSetCount(screenSet))

            val day = DateRepository.Defaults.getCurrentDayNumber()
            val weightMetric = getMetricUseCase.execute().getOrNull()
            // Height falls back to centimeters when no unit is stored, unlike weight, where null
            // is handled in the when below.
            val lengthMetric = getTallMetricUseCase.execute().getOrNull() ?: CentimetersMetric

            val gender = ScreenState.Gender(
                cachedState?.gender ?: getGenderUseCase.execute(GetGenderUseCase.Params(day)).getOrNull()
            )

            val currentWeightValue = cachedState?.currentWeight
                ?: getWeightUseCase.execute(DayNumber(day)).getOrNull()?.value
            val currentWeight = ScreenState.Weight.Current(
                when (weightMetric) {
                    PoundsMetric -> WeightValue.Pounds.fromKilograms(currentWeightValue)
                    StonesMetric -> WeightValue.Stones.fromKilograms(currentWeightValue)
                    // A missing weight unit is treated as kilograms, so the stored value is used
                    // as is without conversion.
                    KilogramsMetric, null -> WeightValue.Kilograms(currentWeightValue)
                }
            )

            val weightExpectations = ScreenState.WeightExpectations(
                cachedState?.weightExpectation
                    ?: getWeightExpectationsUseCase.execute(DayNumber(day)).getOrNull()?.value
            )

            val fatPercent = ScreenState.FatPercent(
                value = cachedState?.fatPercent
                    ?: getFatPercentUseCase.execute(DayNumber(day)).getOrNull()?.value,
                gender = gender.value ?: Gender.MALE,
            )

            val dailyEffort = ScreenState.DailyEffort(
                cachedState?.dailyEffort ?: getDailyEffortUseCase.execute(DayNumber(day)).getOrNull()?.value
            )

            val dream = ScreenState.Dream(
                cachedState?.dream ?: getDreamUseCase.execute(DayNumber(day)).getOrNull()?.value
            )

            val waterIntake = ScreenState.WaterIntake(
                cachedState?.waterIntake ?: getWaterIntakeUseCase.execute(DayNumber(day)).getOrNull()?.value
            )

            val badHabits = ScreenState.BadHabits(
                (cachedState?.badHabits
                    ?: getBadHabitsUseCase.execute(DayNumber(day)).getOrNull()?.map { it.habit })
                    ?.toSet() ?: emptySet()
            )

            val notEats = ScreenState.NotEats(
                (cachedState?.notEats
                    ?: getNotEatsUseCase.execute(DayNumber(day)).getOrNull()?.map { it.type })
                    ?.toSet() ?: emptySet()
            )

            val age = ScreenState.Age(
                cachedState?.age ?: getAgeUseCase.execute(DayNumber(day)).getOrNull()?.value
            )

            val desiredWeightValue = cachedState?.desiredWeight
                ?: getDesiredWeightUseCase.execute(DayNumber(day)).getOrNull()?.value
            val desiredWeight = ScreenState.Weight.Desired(
                when (weightMetric) {
                    PoundsMetric -> WeightValue.Pounds.fromKilograms(desiredWeightValue)
                    StonesMetric -> WeightValue.Stones.fromKilograms(desiredWeightValue)
                    KilogramsMetric, null -> WeightValue.Kilograms(desiredWeightValue)
                },
                weightExpectations.value ?: WeightGoal.MAINTAIN,
                currentWeight.value.baseValue ?: 0.0f,
            )

            val tallValue = cachedState?.tall ?: getTallUseCase.execute(DayNumber(day)).getOrNull()?.value
            val tall = ScreenState.Tall(
                if (lengthMetric == CentimetersMetric) {
                    Length.Centimeters(tallValue)
                } else {
                    Length.FeetInches.fromCentimeters(tallValue)
                }
            )

            val userName = ScreenState.UserName(
                cachedState?.userName ?: getUserNameUseCase.execute(DayNumber(day)).getOrNull()?.value
            )

            // Resume from the last screen that is already filled in
            var startIndex = 0
            if (!keepFirstScreen) {
                screenSet.toScreenList().forEachIndexed { index, screen ->
                    val screenState = when (screen) {
                        CalcScreen.BadHabits -> badHabits
                        CalcScreen.DailyEffort -> dailyEffort
                        CalcScreen.Dream -> dream
                        CalcScreen.FatPercent -> fatPercent
                        CalcScreen.Gender -> gender
                        CalcScreen.NotEats -> notEats
                        CalcScreen.WaterIntake -> waterIntake
                        CalcScreen.CurrentWeight -> currentWeight
                        CalcScreen.WeightExpectations -> weightExpectations
                        CalcScreen.Age -> age
                        CalcScreen.DesiredWeight -> desiredWeight
                        CalcScreen.Tall -> tall
                        CalcScreen.UserName -> userName
                    }
                    if (screenState.isFilled) {
                        startIndex = index
                    }
                }
            }

            delay(500L)

            // A cached first-start flag wins over the caller's flag; since only caches in
            // first-start mode are kept, this is true whenever a cache was used.
            val isFirstStart = cachedState?.isFirstStartMode ?: isFirstStartMode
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
            // The rebuilt state is sent as an action, so handleEvent dispatches its commands and
            // reduce swaps it in and clears isLoading.
            sendEvent(CalculatorAction.ScreenListState(isNotificationsEnabled, isFirstStart, screensState))
        }
    }

    private fun storeWeightUnits(
        screen: CalcScreen?,
        weightUnit: WeightMetric,
    ) {
        // Tracking is skipped when there is no current screen or the screen has no mapped type,
        // but the unit is still saved.
        if (screen != null) {
            val screenType = CalculatorMappers.toScreenType(screen)
            if (screenType != null) {
                AnalyticsTracker.trackEvent(
                    "Calc_New_WeightUnits_Tap",
                    "Screen" to screenType,
                    "weight_units" to CalculatorMappers.toWeightUnit(weightUnit),
                )
            }
        }
        // The unit is saved on the default dispatcher, so this handler does not wait for the
        // write.
        launchOnDefault {
            storeMetricUseCase.execute(weightUnit)
        }
    }

    // endregion
}
