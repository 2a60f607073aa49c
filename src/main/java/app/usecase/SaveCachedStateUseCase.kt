/*
 * Persists the calculator's cached state. The model carried in Params is converted with
 * toCalculatorCache and passed to the repository's saveCalculatorState.
 */
package app.usecase

import app.calculator.cache.CalculatorCacheModel
import app.calculator.cache.toCalculatorCache
import app.data.repository.StateRepository
import kotlin.jvm.JvmInline
import usecase.SuspendUseCaseWithInput

class SaveCachedStateUseCase(
    private val userDataRepository: StateRepository
) : SuspendUseCaseWithInput<SaveCachedStateUseCase.Params, Unit>() {

    @JvmInline
    value class Params(
        val cachedState: CalculatorCacheModel,
    )

    override suspend fun doExecute(input: Params) {
        saveCachedState(input.cachedState)
    }

    private suspend fun saveCachedState(cachedState: CalculatorCacheModel) {
        userDataRepository.saveCalculatorState(cachedState.toCalculatorCache())
    }
}
