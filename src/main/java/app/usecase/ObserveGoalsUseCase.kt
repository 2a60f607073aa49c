package app.usecase

import app.activity.SharedFlowUseCase
import app.data.repository.DateRepository
import keto.droid.lappir.com.ketodiettracker.domain.repository.legacy.EntryDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import result.ResultState

class ObserveGoalsUseCase(
    private val globalDateRepository: DateRepository,
    private val goalsRepository: EntryDataSource,
    dispatcher: CoroutineDispatcher
): SharedFlowUseCase<GoalsParams, DailyGoals>(dispatcher) {

    override fun buildFlow(parameters: GoalsParams): Flow<ResultState<DailyGoals>> {

        // flatMapLatest cancels the previous day's entry flow whenever the date changes, so
        // entries from an older day are never emitted after a newer date arrives.
        val goalFlow = globalDateRepository.getDateFlow().flatMapLatest { date ->
            goalsRepository.observeEntriesForDay(date.dayNumber)
        }

        // Every emission maps to Success; the parameters are never read, so the date repository
        // alone decides which day is observed.
        return goalFlow.map { allGoals ->
            ResultState.Success(DailyGoals(allGoals))
        }
    }
}
