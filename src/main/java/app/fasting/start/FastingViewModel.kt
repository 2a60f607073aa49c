/*
 * Drives the menu for starting or editing a fast. reduceState turns each event into a new
 * StartFastingMenuState, and handleEvent acts only on ConfirmStart by launching the save. On
 * construction the available fast types load in the background and come back as a FastTypesLoaded
 * input event. The startFasting field picks the mode: when it is null a new fast is saved,
 * otherwise that entry is edited with the chosen start and plan. After a successful save, work
 * moves to the main dispatcher to publish an effect and send analytics.
 */
package app.fasting.start

import app.helpers.AnalyticsTracker
import app.helpers.toFastHours
import app.usecase.FastingUseCase
import app.usecase.FastingUseCase2
import app.usecase.SaveFastingUseCase
import app.coroutines.Dispatchers
import com.soywiz.klock.DateTime
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.hours
import mvi.viewmodel.MviViewModel
import kotlin.math.roundToInt

class FastingViewModel(
    val startFastingUseCase: SaveFastingUseCase,
    val editFastUseCase: FastingUseCase2,
    val getAvailableFastTypesUseCase: FastingUseCase,
    appDispatchers: Dispatchers
): MviViewModel<FastingEvent, FastingBaseEvent, StartFastingMenuState, FastingEffect>(FastingEvent::class, appDispatchers) {

    init {
        loadAvailableFastTypes()
    }

    override fun initialState(): StartFastingMenuState = StartFastingMenuState()

    /**
     * ConfirmStart has no case in reduceState, so this save is its only outcome; every other event
     * is handled purely as a state change.
     */
    override fun handleEvent(event: FastingEvent, state: StartFastingMenuState) {
        when(event) {
            FastingEvent.ConfirmStart -> startFast(state = state)
            else -> Unit
        }
    }

    override fun reduceState(
        event: FastingBaseEvent,
        state: StartFastingMenuState
    ): StartFastingMenuState = when (event) {
        is FastingEvent.EditFast -> {
            // Storing the entry in startFasting enters edit mode, which SetStartTime and startFast
            // later branch on.
            state.copy(
                selectedFastingType = event.fast.plan,
                startTime = event.fast.start,
                currentScreen = StartFastingMenuState.MenuScreen.SETUP,
                startFasting = event.fast
            )
        }
        is FastingEvent.ChangeTypeTap -> {
            AnalyticsTracker.trackSimpleEvent(eventKey = "Fasting_ChangeType_Tap")
            state.copy(
                currentScreen = StartFastingMenuState.MenuScreen.SELECT
            )
        }
        is FastingEvent.SelectFastType -> {
            AnalyticsTracker.trackEvent(
                eventKey = "Fasting_ChooseType",
                "Type" to toFastHours(event.fastType.type),
            )
            state.copy(
                selectedFastingType = event.fastType,
                currentScreen = StartFastingMenuState.MenuScreen.SETUP
            )
        }
        is FastingEvent.SetFastType -> {
            // A null type opens the selection screen instead of setup; either way the start resets
            // to now and startFasting is cleared, leaving edit mode.
            event.fastType?.let {
                state.copy(
                    selectedFastingType = it,
                    startTime = DateTimeTz.nowLocal(),
                    currentScreen = StartFastingMenuState.MenuScreen.SETUP,
                    startFasting = null
                )
            } ?: state.copy(
                startTime = DateTimeTz.nowLocal(),
                currentScreen = StartFastingMenuState.MenuScreen.SELECT,
                startFasting = null
            )
        }
        is FastingEvent.SetStartTime -> {
            // When editing, the picked time takes the original fast's offset, so an edited start
            // stays in that fast's zone offset; a new fast uses the local time.
            state.copy(
                startTime = if (state.startFasting != null) event.time.toOffset(
                    state.startFasting.start.offset
                ) else event.time.local
            )
        }
        is FastingEvent.SetGoal -> {
            // The goal is whole hours: an amount of 16 becomes a 16-hour duration, and the rest of
            // the selected plan is kept.
            val duration = event.amount.hours
            state.copy(
                selectedFastingType = state.selectedFastingType.copy(duration = duration)
            )
        }
        is FastingBaseEvent.FastTypesLoaded -> state.copy(defaultFastTypes = event.types)
        else -> state
    }

    private fun loadAvailableFastTypes() {
        // A failed load is not handled, so defaultFastTypes keeps its initial value.
        launchOnDefault {
            getAvailableFastTypesUseCase.execute().onSuccess { fastTypes ->
                emitInput(
                    event = FastingBaseEvent.FastTypesLoaded(fastTypes.map { it.toFastData() })
                )
            }
        }
    }

    private fun startFast(state: StartFastingMenuState) {
        launchOnDefault {
            if (state.startFasting == null) { // starting a fast
                startFastingUseCase.execute(
                    SaveFastingUseCase.Params(
                        fastDataDto = state.selectedFastingType,
                        time = state.startTime.coerceAtMost(DateTimeTz.nowLocal())
                    )
                ).onSuccess {
                    // Publishing and tracking run on the main dispatcher once the save has
                    // succeeded.
                    launchOnMain {
                        val fast = it.fastDto
                        publishEvent(event = FastingEffect.FastStarted(fast = fast))
                        // StartOffset is the number of hours from the stored start to now,
                        // rounded; a start 2.6 hours ago gives 3.
                        AnalyticsTracker.trackEvent(
                            eventKey = "Fasting_Start",
                            "Type" to toFastHours(fast.plan.type),
                            "Goal" to fast.plan.duration.hours.roundToInt(),
                            "StartOffset" to (DateTime.now() - fast.start.utc).hours.roundToInt(),
                        )
                    }
                }
            } else { // editing a fast
                // Only start and plan are replaced; all other fields of the edited entry stay as
                // they were.
                val editedFast = state.startFasting.copy(
                    start = state.startTime.coerceAtMost(DateTimeTz.nowLocal()),
                    plan = state.selectedFastingType
                )
                editFastUseCase.execute(
                    input = FastingUseCase2.FastParams(
                        fast = editedFast
                    )
                ).onSuccess {
                    launchOnMain {
                        val editedFastEntry = editedFast
                        publishEvent(event = FastingEffect.FastEdited(fast = editedFastEntry))
                        // GoalChange is the new duration minus the old, in hours: 18 against 16
                        // gives 2. StartChanged compares the picked start, before clamping, with
                        // the original start in UTC.
                        AnalyticsTracker.trackEvent(
                            eventKey = "Fasting_EditComplete",
                            "Type" to toFastHours(editedFastEntry.plan.type),
                            "GoalChange" to (
                                editedFastEntry.plan.duration.hours - state.startFasting.plan.duration.hours
                            ).roundToInt(),
                            "StartChanged" to (
                                state.startTime.utc != state.startFasting.start.utc
                            ),
                            )
                    }
                }
            }
        }
    }

}
