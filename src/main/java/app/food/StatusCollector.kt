/*
 * Forwards the loading flag of each successful search status as a LoadingChanged state; other
 * statuses are ignored.
 */
package app.food

import app.usecase.SearchPayload
import result.ResultState

internal class StatusCollector(private val viewModel: FoodSearchViewModel) {
    suspend operator fun invoke(status: ResultState<SearchPayload>) {
        if (status is ResultState.Success) {
            viewModel.emitEvent(SearchState.LoadingChanged(status.data.loading))
        }
    }
}
