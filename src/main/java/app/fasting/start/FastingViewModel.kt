package app.fasting.start

import app.helpers.AnalyticsTracker
import app.helpers.CalculatorMappers
import app.usecase.FastingUseCase
import app.usecase.FastingUseCase2
import app.usecase.SaveFastingUseCase
import app.coroutines.Dispatchers
import entity.Fast
import entity.FastMapper
import mvi.viewmodel.MviViewModel
import r3.f_2
import r3.j
import r3.x_2
import kotlin.math.roundToInt

class FastingViewModel(
    val startFastingUseCase: SaveFastingUseCase,
    val editFastUseCase: FastingUseCase2,
    val getAvailableFastTypesUseCase: FastingUseCase,
    appDispatchers: Dispatchers
): MviViewModel<FastingEvent, StartFastingMenuState>(FastingEvent::class, appDispatchers) {

    init {
        // Types load once when the view model is created; on failure defaultFastTypes keeps its
        // initial value.
        loadAvailableFastTypes()
    }

    override fun initialState(): StartFastingMenuState = StartFastingMenuState()

    override fun dispatchEvent(event: FastingEvent, state: StartFastingMenuState) {
        when(event) {
            // Only ConfirmStart has a side effect here; all state changes go through reduceState.
            FastingEvent.ConfirmStart -> startFast(state = state)
            else -> Unit
        }
    }

    override fun reduceState(
        event: FastingBaseEvent,
        state: StartFastingMenuState
    ): StartFastingMenuState = when (event) {
        is FastingEvent.EditFast -> {
            // Editing preloads the fast's type and start time and goes straight to setup;
            // startFasting stays set so ConfirmStart edits rather than creates.
            state.copy(
                selectedFastingType = event.fast.b(),
                startTime = event.fast.d(),
                currentScreen = StartFastingMenuState.MenuScreen.SETUP,
                startFasting = event.fast
            )
        }
        is FastingEvent.ChangeTypeTap -> {
            AnalyticsTracker.trackSimpleEvent(name = "Fasting_ChangeType_Tap")
            state.copy(
                currentScreen = StartFastingMenuState.MenuScreen.SELECT
            )
        }
        is FastingEvent.SelectFastType -> {
            AnalyticsTracker.trackEvent(
                name = "Fasting_ChooseType",
                "Type" to CalculatorMappers.toFastHours(event.fastType.c()),
            )
            state.copy(
                selectedFastingType = event.fastType,
                currentScreen = StartFastingMenuState.MenuScreen.SETUP
            )
        }
        is FastingEvent.SetFastType -> {
            // A null type sends the user to the type picker instead of setup; either way any fast
            // being edited is dropped and the start time resets to now.
            event.fastType?.let {
                state.copy(
                    selectedFastingType = it,
                    startTime = j.c_3.d(),
                    currentScreen = StartFastingMenuState.MenuScreen.SETUP,
                    startFasting = null
                )
            } ?: state.copy(
                startTime = j.c_3.d(),
                currentScreen = StartFastingMenuState.MenuScreen.SELECT,
                startFasting = null
            )
        }
        is FastingEvent.SetStartTime -> {
            // When editing, only the date-time part of the picked time is combined with the
            // existing fast's zone, so the edited fast keeps its original zone.
            state.copy(
                startTime = if (state.startFasting != null) j.c_3.e(
                    f_2.D(event.time).q(),
                    state.startFasting.d().j()
                ) else f_2.D(event.time)
            )
        }
        is FastingEvent.SetGoal -> {
            // The goal replaces only the duration of the selected type, keeping its other fields.
            val duration = x_2.b.b(event.amount)
            state.copy(
                selectedFastingType = state.selectedFastingType.copy(duration = duration)
            )
        }
        is FastingBaseEvent.FastTypesLoaded -> state.copy(defaultFastTypes = event.types)
        else -> state
    }

    private fun loadAvailableFastTypes() {
        launchOnDefault {
            getAvailableFastTypesUseCase.execute().onSuccess { fastTypes ->
                emitInput(
                    event = FastingBaseEvent.FastTypesLoaded(fastTypes.map { it.d() })
                )
            }
        }
    }

    private fun startFast(state: StartFastingMenuState) {
        launchOnDefault {
            // A null startFasting means a new fast is being started; otherwise the existing fast
            // keeps its id and is edited in place.
            if (state.startFasting == null) { // starting a fast
                startFastingUseCase.execute(
                    SaveFastingUseCase.Params(
                        fast = state.selectedFastingType.f(),
                        startTime = state.startTime.coerceAtMost(j.c_3.d())
                    )
                ).onSuccess {
                    // Effects and analytics are sent from the main dispatcher after the save
                    // succeeds; a failed save emits nothing.
                    launchOnMain {
                        val fast = FastMapper.b(it.fastDto)
                        publishEvent(event = FastingEffect.FastStarted(fast = fast))
                        AnalyticsTracker.trackEvent(
                            name = "Fasting_Start",
                            "Type" to CalculatorMappers.toFastHours(fast.b().c()),
                            "Goal" to x_2.q(fast.b().d()).roundToInt(),
                            "StartOffset" to x_2.q(f_2.R(f_2.b.p(), fast.d().q())).roundToInt(),
                        )
                    }
                }
            } else { // editing a fast
                val editedFast = Fast(
                    id = state.startFasting.c(),
                    startTime = state.startTime.coerceAtMost(j.c_3.d()),
                    fastType = state.selectedFastingType.f()
                )
                editFastUseCase.execute(
                    params = FastingUseCase2.FastParams(
                        fast = editedFast
                    )
                ).onSuccess {
                    launchOnMain {
                        // The entry is built from the locally edited fast, not from the use case
                        // result.
                        val editedFastEntry = FastMapper.b(editedFast)
                        publishEvent(event = FastingEffect.FastEdited(fast = editedFastEntry))
                        AnalyticsTracker.trackEvent(
                            name = "Fasting_EditComplete",
                            "Type" to CalculatorMappers.toFastHours(editedFastEntry.b().c()),
                            "GoalChange" to (
                                x_2.q(editedFastEntry.b().d()) - x_2.q(
                                    state.startFasting.b().d()
                                )
                            ).roundToInt(),
                            "StartChanged" to !f_2.r(
                                state.startTime.q(),
                                state.startFasting.d().q()
                            ),
                            )
                    }
                }
            }
        }
    }

}
