/*
 * Holds the end-fasting sheet's state and acts on FastingEvent inputs. reduceState updates the
 * edited fast for selection and time changes. handleEvent runs the save or delete use case on the
 * default dispatcher and, once it succeeds, logs analytics and publishes Screen.TipObject on main.
 */
package fasting.end

import app.coroutines.Dispatchers
import app.helpers.AnalyticsTracker
import app.helpers.toFastHours
import app.time.DateTime
import app.usecase.FastingStatsUseCase
import app.usecase.UpdateFastingDurationUseCase
import kotlin.math.roundToInt
import mvi.viewmodel.MviViewModel

class FastingViewModel(
    private val saveFastingUseCase: FastingStatsUseCase,
    private val deleteFastingUseCase: UpdateFastingDurationUseCase,
    appDispatchers: Dispatchers
) : MviViewModel<FastingEvent, BaseEvent, EndFastingMenuState, Screen>(FastingEvent::class, appDispatchers) {
    /**
     * The fast is replaced once FastSelected arrives.
     */
    override fun initialState(): EndFastingMenuState = EndFastingMenuState()

    override fun handleEvent(event: FastingEvent, state: EndFastingMenuState) {
        // Only save and delete cause side effects; the three edit events fall to else.
        when (event) {
            FastingEvent.SaveFasting -> launchOnDefault {
                // Requires state.fast.end to be non-null, otherwise the !! throws before the use
                // case runs.
                saveFastingUseCase.execute(FastingStatsUseCase.FastingWindow(state.fast.id, state.fast.start, state.fast.end!!))
                    .onSuccess { fastsToday ->
                        launchOnMain {
                            // FastsToday is the save result. EndOffset is the hours from the saved
                            // end to now, rounded; an end 90 minutes ago gives 1.5, which
                            // roundToInt turns into 2.
                            AnalyticsTracker.trackEvent(
                                "Fasting_Save",
                                "Type" to toFastHours(state.fast.plan.type),
                                "Goal" to state.fast.plan.duration.hours.roundToInt(),
                                "Duration" to state.fast.elapsed.hours.roundToInt(),
                                "EndOffset" to (DateTime.now() - state.fast.end!!.utc)
                                    .hours.roundToInt(),
                                "FastsToday" to fastsToday
                            )

                            // Reached only after the save succeeds; on failure nothing is tracked
                            // or published.
                            publishEvent(Screen.TipObject)
                        }
                    }
            }
            FastingEvent.DeleteFasting -> launchOnDefault {
                deleteFastingUseCase.execute(UpdateFastingDurationUseCase.FastingParams(state.fast.id))
                    .onSuccess {
                        launchOnMain {
                            // Here the tip screen is published before tracking, the reverse of the
                            // save branch.
                            publishEvent(Screen.TipObject)

                            AnalyticsTracker.trackEvent(
                                "Fasting_Delete",
                                "Type" to toFastHours(state.fast.plan.type),
                                "Goal" to state.fast.plan.duration.hours.roundToInt(),
                                "Duration" to state.fast.elapsed.hours.roundToInt()
                            )
                        }
                    }
            }
            else -> {}
        }
    }

    /**
     * Save and delete reach else and leave the state unchanged.
     */
    override fun reduceState(event: BaseEvent, state: EndFastingMenuState): EndFastingMenuState {
        return when (event) {
            is FastingEvent.FastSelected -> {
                // Selecting a fast ends it at the current moment, so the sheet opens with now as
                // its end.
                state.copy(fast = event.fast.endAt(DateTime.now()))
            }
            // The sheet's start-time picker sends this: the fast's length follows from its new
            // start, kept in the offset the fast started in.
            is FastingEvent.DurationChanged -> state.copy(
                fast = state.fast.copy(
                    start = event.hours.toOffset(state.fast.start.offset)
                )
            )
            is FastingEvent.EndTimeChanged -> {
                // The picked end, in the offset the fast started in.
                state.copy(
                    fast = state.fast.endAt(event.time)
                )
            }
            else -> state
        }
    }
}
