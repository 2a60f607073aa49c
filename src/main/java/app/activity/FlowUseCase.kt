package app.activity

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import result.ResultState

abstract class FlowUseCase(private val coroutineDispatcher: CoroutineDispatcher) {

    abstract fun createFlow(parameters: Any?): Flow<ResultState<*>>

    /**
     * Any upstream exception becomes a single Error emission wrapping it, and after that the flow
     * completes. Because flowOn comes after catch, both the creation and the catch run on the
     * given dispatcher.
     */
    fun executeSafely(parameters: Any?): Flow<ResultState<*>> {
        return createFlow(parameters)
            .catch { cause -> emit(ResultState.Error(Exception(cause))) }
            .flowOn(coroutineDispatcher)
    }

}
