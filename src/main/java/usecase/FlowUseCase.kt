/*
 * Base for use cases that expose a subclass-built Flow as a stream of Result values and log any
 * upstream failure.
 */
package usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import zd.Logger2

// Note the Flow is not suspend by nature
abstract class FlowUseCase<R: Any> {
    private fun logAndFail(e: Throwable): Result<R> {
        Logger2.log("UseCase ${this::class.java} fails")
        Logger2.logError(e)
        return Result.failure(e)
    }

    protected abstract fun createFlow(): Flow<R>

    fun execute(): Flow<Result<R>> {
        // createFlow runs eagerly here, so an exception thrown while building the flow, rather
        // than while it emits, is not caught and escapes execute.
        return createFlow()
            .map { Result.success(it) }
            .catch { emit(logAndFail(it)) }
    }
}
