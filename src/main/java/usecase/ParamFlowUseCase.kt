/*
 * Same wrapping as the parameterless flow base, except that each execute call forwards its
 * parameter to createFlow.
 */
package usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import zd.Logger2

abstract class ParamFlowUseCase<P: Any, R: Any> {
    private fun logAndFail(e: Throwable): Result<R> {
        Logger2.log("UseCase ${this::class.java} fails")
        Logger2.logError(e)
        return Result.failure(e)
    }

    protected abstract fun createFlow(param: P): Flow<R>

    fun execute(param: P): Flow<Result<R>> {
        // Emitting in catch turns an upstream exception into one final failure element, and the
        // flow then completes instead of throwing.
        return createFlow(param)
            .map { Result.success(it) }
            .catch { emit(logAndFail(it)) }
    }
}
