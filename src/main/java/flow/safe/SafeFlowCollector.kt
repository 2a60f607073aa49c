/*
 * Wraps a suspending action in a cold flow that emits Loading, then either Success with the
 * action's value or an Error built by toResult. Subclasses build flows through asSafeFlow, and the
 * action runs again on every collection.
 */
package flow.safe

import api.ErrorDetails
import errors.WrappedException
import errors.WrappedIoException
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import result.ResultState

abstract class SafeFlowCollector {
    private suspend fun FlowCollector<Any?>.collectCatching(
        action: suspend () -> Any?
    ) {
        emit(ResultState.Loading)

        val result = try {
            action()
        } catch (ex: Exception) {
            emit(toResult(ex))
            // Returning here keeps Success from following an Error, so each run emits exactly two
            // values.
            return
        }

        emit(ResultState.Success(result))
    }

    protected fun asSafeFlow(
        suspendAction: suspend () -> Any?
    ): Flow<Any?> = flow {
        collectCatching(suspendAction)
    }

    fun toResult(ex: Exception): ResultState.Error {
        // If building the wrapper throws, that exception becomes the reported error instead.
        val errorThrowable = if (ex is ErrorDetails) {
            try {
                WrappedException(ex)
            } catch (ex: Exception) {
                ex
            }
        } else if (ex is IOException) WrappedIoException(ex)
        else ex

        return ResultState.Error(errorThrowable)
    }
}
