/*
 * Wraps a suspending block in a cold flow, so each collection runs the block again. The flow emits
 * Success once, or Error when the block throws, because catch turns the exception into an
 * emission.
 */
package app.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import result.ResultState

/**
 * Base of the repositories whose writes run only when the returned flow is collected: the flow
 * emits the block's result once as a success, or its failure as an error.
 */
abstract class SuspendFlowRepository {
    protected fun <T> suspendFlow(block: suspend () -> T): Flow<ResultState<T>> =
        flow<ResultState<T>> { emit(ResultState.Success(block())) }
            .catch { emit(ResultState.Error(it)) }
}
