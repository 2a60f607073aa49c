package app.activity

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import result.ResultState

/**
 * A use case that builds one flow per call from parameters [P]; failures end it with an Error.
 */
abstract class FlowUseCase<P>(private val coroutineDispatcher: CoroutineDispatcher) {

    abstract fun createFlow(parameters: P): Flow<Any?>

    /**
     * Any upstream exception becomes a single Error emission wrapping it, and after that the flow
     * completes. Because flowOn comes after catch, both the creation and the catch run on the
     * given dispatcher.
     */
    fun executeSafely(parameters: P): Flow<Any?> {
        return createFlow(parameters)
            .catch { cause -> emit(ResultState.Error(Exception(cause))) }
            .flowOn(coroutineDispatcher)
    }

}
