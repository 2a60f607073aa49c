package app.usecase

import app.activity.SharedFlowUseCase
import app.data.repository.DateRepository
import app.nutrition.NutritionGoal
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.EntryDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import result.ResultState

class ObserveGoalsUseCase(
    private val globalDateRepository: DateRepository,
    private val goalsRepository: EntryDataSource,
    dispatcher: CoroutineDispatcher
): SharedFlowUseCase<GoalsParams, ResultState<DailyGoals>>(dispatcher) {

    override fun execute2(parameters: GoalsParams): Flow<ResultState<DailyGoals>> {

        // flatMapLatest cancels the previous day's entry flow whenever the date changes, so
        // entries from an older day are never emitted after a newer date arrives.
        val goalFlow = globalDateRepository.dateFlow.flatMapLatest { date ->
            goalsRepository.observeEntriesForDay(date.encoded)
        }

        // Every emission maps to Success; the parameters are never read, so the date repository
        // alone decides which day is observed.
        return goalFlow.map { allGoals ->
            ResultState.Success(DailyGoals(allGoals))
        }
    }

    /** The goals of the day on screen, for the key the caller observes them with. */
    fun observeGoals(key: GoalsParams) = observe(key)
}

/** What [ObserveGoalsUseCase] is run with; the day comes from the date repository. */
interface GoalsParams

/** The key the goals are observed with (the day comes from the date repository). */
object GoalsKey : GoalsParams

/** The goals stored for the day on screen. */
data class DailyGoals(val goals: NutritionGoal)
