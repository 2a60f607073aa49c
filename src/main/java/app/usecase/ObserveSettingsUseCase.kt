/*
 * Streams the diet start date from shared settings. Each emitted value is converted to a day
 * number and wrapped as a successful result. This code never produces an error state.
 */
package app.usecase

import app.activity.SharedFlowUseCase
import app.model2.DateConversions
import app.settings.SettingsSharedSource
import kotlinx.coroutines.CoroutineDispatcher as DispatcherProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import result.ResultState
import app.usecase.SubscribeDietStartDateResult as Day

class ObserveSettingsUseCase(
    private val settingsSharedSource: SettingsSharedSource,
    dispatchers: DispatcherProvider
) : SharedFlowUseCase<DietStartDateKey, ResultState<Day>>(dispatchers) {

    override fun execute2(parameters: DietStartDateKey): Flow<ResultState<Day>> {
        return observeSettings(parameters)
    }

    private fun observeSettings(key: DietStartDateKey): Flow<ResultState<Day>> {
        // Each value from observeStartDate becomes a Success holding a Day built with
        // DateConversions.toDayNumber. Timing and completion follow the source flow.
        return settingsSharedSource.observeStartDate()
            .map { ResultState.Success(Day(DateConversions.toDayNumber(it))) }
    }
}
