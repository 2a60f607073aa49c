/*
 * Turns the fasts stored for a day into the widget's FastingState. A day's fasts are loaded on
 * each successful current-day observation result and on each LoadDay, FastUpdated or StopTracking
 * event. A successful load records that day in shownDate and emits a LoadedFasts input.
 * reduceState passes that input to buildDayState, which picks the state from the first fast and
 * from whether the day is today, past or future.
 */
package app.fasting.widget

import app.usecase.CurrentDayKey
import app.usecase.FastingStatusUseCase
import app.usecase.ObserveSelectedDateUseCase
import app.usecase.SubscribeCurrentDayResult
import app.data.repository.DateRepository
import fasting.usecase.FastingHistoryLoader
import app.coroutines.Dispatchers
import mvi.viewmodel.MviViewModel
import com.soywiz.klock.Date as EpochDay
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.hours
import fasting.model.Fast
import fasting.model.FastingType
import result.ResultState

class FastingViewModel(
    private val getDayFastingUseCase: FastingHistoryLoader,
    private val subscribeCurrentDayUseCase: ObserveSelectedDateUseCase,
    private val stopTrackingFastUseCase: FastingStatusUseCase,
    appDispatchers: Dispatchers
) : MviViewModel<FastingWidgetEvent, FastsState, FastingState, Unit>(
    FastingWidgetEvent::class,
    appDispatchers
) {
    /**
     * Last day whose fasts loaded successfully; null until the first load succeeds.
     */
    private var shownDate: EpochDay? = null

    init {
        subscribeCurrentDay()
    }

    override fun initialState(): FastingState = FastingState.Loading

    /**
     * Only Success results trigger a load; other result states are ignored.
     */
    private fun subscribeCurrentDay() = subscribeCurrentDayUseCase.observe(CurrentDayKey).launchCollection { newDay ->
        if (newDay is ResultState.Success<SubscribeCurrentDayResult>) {
            loadDay(newDay.data.date.date)
        }
    }

    private suspend fun loadDay(date: EpochDay) {
        // On failure nothing happens: shownDate and the state stay as they were.
        getDayFastingUseCase.execute(FastingHistoryLoader.EpochDay(date)).onSuccess { fasts ->
            shownDate = date
            emitInput(FastsState.LoadedFasts(date, fasts.fastings))
        }
    }

    private fun buildDayState(date: EpochDay, fasts: List<Fast>): FastingState {
        // Today and future are decided by comparing the encoded date with
        // DateRepository.defaultDay(); a lower value counts as a past day.
        val isCurrentDay = date.encoded == DateRepository.defaultDay()
        val isFutureDay = date.encoded > DateRepository.defaultDay()

        // Only the first fast decides which state is built.
        val nextFast = fasts.firstOrNull()
        return if (isCurrentDay) {
            if (nextFast != null) {
                // A running fast is shown on its own, whatever else the list holds.
                if (!nextFast.isFinished) {
                    FastingState.Fasting(nextFast, date)
                } else {
                    // Custom fasts, stopped tracking, or an ended fast whose feeding window is over,
                    // list all ended fasts instead of the feeding time
                    if (nextFast.plan.type == FastingType.CUSTOM || nextFast.isDone ||
                        nextFast.end!! + (nextFast.plan.feeding ?: 0.hours) < DateTimeTz.nowLocal()) {
                        // A finished fast must have a non-null end here, or the check throws.
                        // Example: a fast ending at 12:00 with an 8 hour feeding window lists
                        // ended fasts at 21:00, since 20:00 has passed, but shows Feeding at
                        // 18:00.
                        FastingState.TodayEndedFasts(fasts.filter { it.isFinished }, date)
                    } else {
                        // A plan without a feeding window counts as zero time left.
                        FastingState.Feeding(
                            feedingDuration = nextFast.plan.feeding ?: 0.hours,
                            lastFastEndedAt = nextFast.end,
                            lastFastData = nextFast.plan,
                            appDate = date
                        )
                    }
                }
            } else {
                FastingState.NoFast
            }
        } else {
            // A running fast is shown alone on any day, including a future one, before the
            // future-day check.
            if (nextFast != null && !nextFast.isFinished) {
                FastingState.Fasting(nextFast, date)
            } else if (isFutureDay || fasts.isEmpty()) {
                FastingState.NoFast
            } else {
                FastingState.PastFast(
                    fasts.filter { it.isFinished },
                    date
                )
            }
        }
    }

    override fun handleEvent(
        event: FastingWidgetEvent,
        state: FastingState
    ) {
        when (event) {
            // Reloads the day last loaded, not today.
            // A started or edited fast reloads the same way.
            FastingWidgetEvent.LoadDay, FastingWidgetEvent.FastUpdated -> launchOnDefault {
                // Before any load has succeeded, this falls back to the date the current state
                // carries.
                loadDay(shownDate ?: state.appDate)
            }

            FastingWidgetEvent.StopTracking -> launchOnDefault {
                // Stopping completes before the reload, so today's list already reflects the
                // stopped fast, and shownDate then becomes today.
                stopTrackingFastUseCase.execute()
                loadDay(DateTimeTz.nowLocal().local.date)
            }
        }
    }

    /**
     * Only LoadedFasts inputs change the state; any other input keeps the current one.
     */
    override fun reduceState(
        event: FastsState,
        state: FastingState
    ) = when (event) {
        is FastsState.LoadedFasts -> buildDayState(event.date, event.fasts)
        else -> state
    }
}
