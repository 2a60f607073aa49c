package app.fasting.widget

import app.usecase.CurrentDayKey
import app.usecase.FastingStatusUseCase
import app.usecase.ObserveSelectedDateUseCase
import app.data.repository.DateRepository
import fasting.mapper.toFast
import fasting.usecase.FastingHistoryLoader
import app.coroutines.Dispatchers
import mvi.viewmodel.MviViewModel
import fasts.Fast
import fasts.FastPlan
import fasts.TimedFast
import datetime.Amount
import datetime.DateHelper
import datetime.DateTime
import datetime.DayConverter
import fasting.usecase.EpochDay
import result.ResultState

class FastingViewModel(
    private val getDayFastingUseCase: FastingHistoryLoader,
    private val subscribeCurrentDayUseCase: ObserveSelectedDateUseCase,
    private val stopTrackingFastUseCase: FastingStatusUseCase,
    appDispatchers: Dispatchers
) : MviViewModel<CoreModule, FastingState, FastsState>(
    CoreModule::class,
    appDispatchers
) {
    init {
        subscribeCurrentDay()
    }

    override fun initialState(): FastingState = FastingState.Empty

    /**
     * Only successful day updates trigger a reload; loading and error results leave the current
     * state as it is.
     */
    private fun subscribeCurrentDay() = launchCollection(subscribeCurrentDayUseCase.observe(CurrentDayKey)) { newDay ->
        if (newDay is ResultState.Success) {
            loadDay(newDay.data.date)
        }
    }

    /**
     * A failed load emits nothing, so the previously shown state stays.
     */
    private suspend fun loadDay(date: EpochDay) {
        getDayFastingUseCase.execute(FastingHistoryLoader.Input(date)).onSuccess { fasts ->
            emitInput(FastsState.LoadedFasts(date, fasts.fastings.map(::toFast)))
        }
    }

    private fun buildDayState(date: EpochDay, fasts: List<Fast>): FastingState {
        val isCurrentDay = DateHelper.isSameDay(DateRepository.Defaults.currentDay(), date)
        val isFutureDay = DateHelper.compareDays(
            DateRepository.Defaults.currentDay(),
            date
        ) < 0

        // Only the first fast decides which state is built; the rest matter only when timed fasts
        // are listed.
        val nextFast = fasts.firstOrNull()
        return if (isCurrentDay) {
            if (nextFast != null) {
                // A fast that is not timed is shown on its own, whatever else the list holds.
                if (nextFast !is TimedFast) {
                    FastingState.Single(nextFast, date)
                } else {
                    // Custom or finished fasts list all timed fasts instead of the remaining time
                    if (nextFast.mode.plan == FastPlan.CUSTOM || nextFast.isFinished) {
                        FastingState.Latest(fasts.filterIsInstance<TimedFast>(), date)
                    } else {
                        // A timed fast without a duration counts as zero time left.
                        FastingState.Feeding(
                            timeStillLeft = nextFast.mode.duration ?: Amount.minutes(0),
                            type = nextFast.startedAt,
                            mode = nextFast.mode,
                            day = date
                        )
                    }
                }
            } else {
                FastingState.Empty
            }
        } else {
            // A fast that is not timed is shown alone on any day, including a future one, before
            // the future-day check.
            if (nextFast != null && nextFast !is TimedFast) {
                FastingState.Single(nextFast, date)
            } else if (isFutureDay || fasts.isEmpty()) {
                FastingState.NoFasts
            } else {
                FastingState.Multiple(
                    fasts.filterIsInstance<TimedFast>(),
                    date
                )
            }
        }
    }

    override fun onEvent(
        event: CoreModule,
        state: FastingState
    ) {
        when (event) {
            // Reloads the day held in the current state, not today.
            CoreModule.LoadDay -> launchOnDefault {
                loadDay(state.day)
            }

            CoreModule.StopTracking -> launchOnDefault {
                stopTrackingFastUseCase.execute()
                // After stopping, today's date is loaded, whatever day was on screen.
                loadDay(DayConverter.toEpochDay(DateTime.now().date()))
            }

            else -> Unit
        }
    }

    override fun reduce(
        event: FastsState,
        state: FastingState
    ) = when (event) {
        is FastsState.LoadedFasts -> buildDayState(event.date, event.fasts)
        else -> state
    }
}
