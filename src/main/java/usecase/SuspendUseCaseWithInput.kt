/*
 * Parameterised counterpart of the suspending base: execute forwards its input to doExecute and
 * wraps the outcome as a Result.
 */
package usecase

import zd.Logger2

abstract class SuspendUseCaseWithInput<P: Any, R> {
    private fun logAndFail(e: Throwable): Result<R> {
        Logger2.log("UseCase ${this::class.java} fails")
        Logger2.logError(e)
        return Result.failure(e)
    }

    protected abstract suspend fun doExecute(input: P): R

    suspend fun execute(input: P): Result<R> {
        return try {
            Result.success(
                doExecute(input)
            )
        } catch (e: Exception) {
            // The failure is logged with the runtime subclass name before it is returned, so
            // callers get a Result rather than a thrown exception.
            logAndFail(e)
        }
    }
}
